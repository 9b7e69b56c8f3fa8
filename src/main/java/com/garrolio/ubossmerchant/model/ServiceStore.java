package com.garrolio.ubossmerchant.model;

public class ServiceStore {
    private String store_name;
    private String store_cover;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_cover() {
        return store_cover;
    }

    public void setStore_cover(String store_cover) {
        this.store_cover = store_cover;
    }
}
