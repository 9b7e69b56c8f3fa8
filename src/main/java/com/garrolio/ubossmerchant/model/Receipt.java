package com.garrolio.ubossmerchant.model;

/**
 * One day's receipts; the date is yyyy-MM-dd.
 */
public class Receipt {
    private String date;
    private String amounts;

    public String getDate() {
        return date;
    }

    public String getAmounts() {
        return amounts;
    }
}
