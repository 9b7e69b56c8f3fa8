/*
 * Plain holder for one product row as the product lists use it: id, name, photo path, sales and
 * creation date, all kept as strings and reached only through getters and setters.
 */
package com.garrolio.ubossmerchant.common;

/**
 * A product row of the product management lists; date is the creation date as MM-dd.
 */
public class Product {
    private String id;
    private String name;
    private String photoPath;
    /**
     * Sales are stored as text, not as a number.
     */
    private String sales;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
