package com.garrolio.ubossmerchant.common;

/**
 * Row holder kept as the row's tag; position is the row's adapter position at its last bind.
 */
public class BaseViewHolder {
    public int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
