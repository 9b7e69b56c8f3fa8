/*
 * An ActiveAndroid Model for a pushed announcement. title, date and url can be read back, while
 * imageUrl, userId and time have setters only. time is a String, so the arrival milliseconds are
 * kept as text.
 */
package com.garrolio.ubossmerchant.model.table;

import com.activeandroid.Model;

/**
 * A pushed announcement stored for the login userId; time is the arrival in milliseconds.
 */
public class Notice extends Model {
    private String title;
    private String date;
    private String url;
    private String imageUrl;
    private String userId;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
