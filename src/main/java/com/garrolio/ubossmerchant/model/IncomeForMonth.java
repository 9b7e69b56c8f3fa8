/*
 * Holds one month's income, with the year, month and amount all kept as strings for callers to
 * format or parse.
 */
package com.garrolio.ubossmerchant.model;

/**
 * One month's income.
 */
public class IncomeForMonth {
    private String year;
    private String month;
    private String income;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getIncome() {
        return income;
    }
}
