/*
 * Holds yesterday_income and balance as strings with a getter and setter each; either stays null
 * until set.
 */
package com.garrolio.ubossmerchant.model;

public class YincomeAndBalance {

    private String yesterday_income;
    private String balance;

    public String getYesterday_income() {
        return yesterday_income;
    }

    public void setYesterday_income(String yesterday_income) {
        this.yesterday_income = yesterday_income;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
