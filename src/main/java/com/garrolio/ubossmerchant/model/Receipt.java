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

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }
}
