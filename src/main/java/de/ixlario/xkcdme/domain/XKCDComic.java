/*
 * Persisted comic record whose annotated fields ORMLite maps to the columns of one table, which
 * DatabaseHelper creates. XKCDComicFactory fills an instance from a comic's JSON through the
 * setters.
 */
package de.ixlario.xkcdme.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An xkcd comic, stored in the local cache keyed by its comic number.
 */
@DatabaseTable
public class XKCDComic {

    /**
     * The comic number is the primary key, so no two cached rows can share a number;
     * XKCDComicFactory sets it from the JSON "num" value.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String alt;

    /**
     * Only the address of the image is stored as a column, not the image data.
     */
    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String link;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
