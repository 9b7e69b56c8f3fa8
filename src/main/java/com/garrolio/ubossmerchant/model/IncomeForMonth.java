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

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
