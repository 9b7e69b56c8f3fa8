/*
 * Plain data holder for a verified item: product name, verify code, exchange time and two amount
 * strings, each with a getter and setter. All values stay strings, so callers convert amounts or
 * times themselves.
 */
package com.garrolio.ubossmerchant.model;

public class VerifyItem {

    private String product_name;
    private String verify_code;
    private String exchange_time;
    /**
     * pay_amount and paid_amount are separate values; nothing here relates or checks one against
     * the other.
     */
    private String pay_amount;
    private String paid_amount;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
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
}
