package com.garrolio.ubossmerchant.model;

import com.garrolio.ubossmerchant.model.table.AnnMsg;

/**
 * An announcement as the notices API returns it.
 */
public class AnnNotice {
    private String title;
    private String url;
    private String image_url;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AnnMsg toModel() {
        AnnMsg msg = new AnnMsg();
        msg.setTitle(title);
        msg.setUrl(url);
        msg.setImageUrl(image_url);
        msg.setDate(date);
        return msg;
    }
}
