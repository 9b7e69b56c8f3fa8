/*
 * Holds the store details that the shop screens show and edit, as plain fields with getters and
 * setters. The address is kept both joined and as its four parts, and the open time is one string.
 * Banners are inner ShopBanner objects with an id and an image url. Phone numbers are set both as
 * a list and as a JSON array.
 */
package com.garrolio.ubossmerchant.common;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The store as ShopActivity reads it; address is province, city, area and street joined, openTime
 * is "bh:bm-eh:em" and phoneNumber holds the numbers to call.
 */
public class Shop {
    private String name;
    private String shopPortrait;
    private String shopIntroduction;
    /**
     * The joined address string; changing one of the parts does not update it.
     */
    private String address;
    /**
     * The separate address parts are what ChangeShopInforActivity fills into its edit fields.
     */
    private String provice;
    private String city;
    private String area;
    private String street;
    /**
     * ChangeShopInforActivity splits this on ':' and '-'. For example, 09:00-21:30 gives 09, 00,
     * 21 and 30 for its four time fields, while any other shape leaves those fields empty.
     */
    private String openTime;
    private String qrcode;
    /**
     * Null until setBanners is called; each entry needs a Shop instance to be created.
     */
    private ArrayList<ShopBanner> banners;
    private ArrayList<String> phoneNumber;
    private JSONArray phoneJsonArr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopPortrait() {
        return shopPortrait;
    }

    public void setShopPortrait(String shopPortrait) {
        this.shopPortrait = shopPortrait;
    }

    public String getShopIntroduction() {
        return shopIntroduction;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public ArrayList<ShopBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<ShopBanner> banners) {
        this.banners = banners;
    }

    public void setPhoneNumber(ArrayList<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneJsonArr(JSONArray phoneJsonArr) {
        this.phoneJsonArr = phoneJsonArr;
    }

    /**
     * Not static: ShopActivity creates it as shop.new ShopBanner().
     */
    public class ShopBanner {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
