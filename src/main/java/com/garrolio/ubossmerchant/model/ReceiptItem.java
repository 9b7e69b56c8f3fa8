/*
 * Plain data holder for one receipt row: buyer name, exchange time and two amount strings, each
 * with a getter and setter and no parsing or validation.
 */
package com.garrolio.ubossmerchant.model;

public class ReceiptItem {

    private String buyer_name;
    private String exchange_time;
    private String paid_amount;

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * Declared after the accessors but still an ordinary instance field, used by getPay_amount and
     * setPay_amount above.
     */
    private String pay_amount;
}
