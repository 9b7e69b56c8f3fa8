/*
 * An ActiveAndroid Model for an announcement, filled field by field by AnnNotice.toModel. Its four
 * string fields each have a getter and a setter, so the same object can be read back and changed.
 */
package com.garrolio.ubossmerchant.model.table;

import com.activeandroid.Model;

/**
 * A stored announcement.
 */
public class AnnMsg extends Model {
    private String title;
    private String url;
    private String imageUrl;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
