/*
 * Holds one announcement parsed from the API and copies it into a new AnnMsg through toModel,
 * where image_url becomes imageUrl.
 */
package com.garrolio.ubossmerchant.model;

import com.garrolio.ubossmerchant.model.table.AnnMsg;

/**
 * An announcement as the notices API returns it.
 */
public class AnnNotice {
    private String title;
    private String url;
    private String image_url;
    private String date;

    public AnnMsg toModel() {
        AnnMsg msg = new AnnMsg();
        msg.setTitle(title);
        msg.setUrl(url);
        msg.setImageUrl(image_url);
        msg.setDate(date);
        return msg;
    }
}
