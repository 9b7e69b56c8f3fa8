/*
 * Holds one bank card as read from the bank card endpoints; BankCardManageActivity compares id
 * values to find the default card.
 */
package com.garrolio.ubossmerchant.model;

/**
 * One bank card; remark is the card type.
 */
public class BankItem {
    private int id;
    private String bankname;
    private String number;
    private String remark;

    public int getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getNumber() {
        return number;
    }

    public String getRemark() {
        return remark;
    }
}
