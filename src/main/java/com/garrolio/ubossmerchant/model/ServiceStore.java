/*
 * Holds a store's name and cover, read-only, with fields named in snake_case like their getters.
 */
package com.garrolio.ubossmerchant.model;

public class ServiceStore {
    private String store_name;
    private String store_cover;

    public String getStore_name() {
        return store_name;
    }

    public String getStore_cover() {
        return store_cover;
    }
}
