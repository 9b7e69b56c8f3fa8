package com.garrolio.ubossmerchant.model;

/**
 * A home banner: its image and the page it opens.
 */
public class Banner {
    private String avatar_url;
    private String avatar_link;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_link() {
        return avatar_link;
    }

    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }
}
