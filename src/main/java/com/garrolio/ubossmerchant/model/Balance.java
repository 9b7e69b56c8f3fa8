/*
 * Holds one balance value as a double, readable only through its getter.
 */
package com.garrolio.ubossmerchant.model;

public class Balance {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
