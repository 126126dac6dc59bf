/*
 * Pairs a comic with its average rating for one entry of a ranked list; the fields stay null and 0
 * until their setters are called.
 */
package de.ixlario.xkcdme.domain.dto;

import de.ixlario.xkcdme.domain.XKCDComic;

public class TopListItem {

    private XKCDComic mXKCDComic;
    private float mAverageRating;

    public XKCDComic getmXKCDComic() {
        return mXKCDComic;
    }

    public void setmXKCDComic(XKCDComic mXKCDComic) {
        this.mXKCDComic = mXKCDComic;
    }

    public float getmAverageRating() {
        return mAverageRating;
    }

    public void setmAverageRating(float mAverageRating) {
        this.mAverageRating = mAverageRating;
    }

}
