/*
 * Holds a user's nickname and avatar URL as read-only strings.
 */
package com.garrolio.ubossmerchant.model;

public class UserInfo {
    private String nickname;
    private String avatar_url;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
