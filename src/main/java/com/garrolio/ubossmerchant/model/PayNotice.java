/*
 * Holds a payment push's status and message as a mutable pair, set by the constructor or the
 * setters. These are the same two fields PayMsg stores, without PayMsg's userId and time.
 */
package com.garrolio.ubossmerchant.model;

/**
 * A payment push: status "success" or another value, and its message.
 */
public class PayNotice {
    private String status;
    private String message;

    public PayNotice(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
