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

    public String getAvatar_link() {
        return avatar_link;
    }
}
