package com.garrolio.ubossmerchant.model;

/**
 * One day's income; the date is yyyy-MM-dd.
 */
public class Income {
    private String date;
    private String income;

    public String getDate() {
        return date;
    }

    public String getIncome() {
        return income;
    }
}
