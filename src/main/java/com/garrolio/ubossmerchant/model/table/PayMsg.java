/*
 * An ActiveAndroid Model for a pushed payment message, holding the same message and status as
 * PayNotice plus an owner userId and a time. Message and status can be read back; userId and time
 * have setters only.
 */
package com.garrolio.ubossmerchant.model.table;

import com.activeandroid.Model;

/**
 * A pushed payment message of the login userId.
 */
public class PayMsg extends Model {
    private String message;
    private String status;
    private String userId;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
