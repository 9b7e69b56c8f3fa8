/*
 * Holds one withdrawal record whose fields are all strings exposed only through getters; the bank
 * name and card number sit alongside the amount, status and creation time.
 */
package com.garrolio.ubossmerchant.model;

/**
 * One withdraw record.
 */
public class WithDrawDetailItem {
    private String amount;
    private String bankname;
    private String number;
    private String status;
    private String created_at;

    public String getAmount() {
        return amount;
    }

    public String getBankname() {
        return bankname;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
