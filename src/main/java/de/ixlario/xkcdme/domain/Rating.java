/*
 * Records a float rating a user gave a comic, holding the user and the comic both as objects and
 * as numeric ids, each set independently of the others.
 */
package de.ixlario.xkcdme.domain;

public class Rating {

	private long ratingId;

	private float value;
	
	private XKCDComic xkcdComic;
	
	/**
	 * Read and written by two accessor pairs, getXKCDMeUser/setXKCDMeUser and getUser/setUser,
	 * which both use this one field.
	 */
	private XKCDMeUser user;
	
	private long xkcdComicId;
	
	/**
	 * Not derived from user, so setting one leaves the other unchanged.
	 */
	private long xkcdMeUserId;
	
	public Rating() {
	}

	public long getRatingId() {
		return ratingId;
	}

	public void setRatingId(long ratingId) {
		this.ratingId = ratingId;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public XKCDComic getXkcdComic() {
		return xkcdComic;
	}

	public void setXkcdComic(XKCDComic xkcdComic) {
		this.xkcdComic = xkcdComic;
	}

	public XKCDMeUser getXKCDMeUser() {
		return user;
	}

	public void setXKCDMeUser(XKCDMeUser XKCDMeUser) {
		this.user = XKCDMeUser;
	}

	public long getXkcdComicId() {
		return xkcdComicId;
	}

	public void setXkcdComicId(long xkcdComicId) {
		this.xkcdComicId = xkcdComicId;
	}

	public long getXkcdMeUserId() {
		return xkcdMeUserId;
	}

	public void setXkcdMeUserId(long xkcdMeUserId) {
		this.xkcdMeUserId = xkcdMeUserId;
	}
	
	public XKCDMeUser getUser() {
		return user;
	}

	public void setUser(XKCDMeUser user) {
		this.user = user;
	}
	
	
	
}
