/*
 * Carries one banner entry's id, image URL and title text.
 */
package com.flyco.bannersamples.entity;

public class BannerItem {
	public String id;
	public String imgUrl;
	public String title;
}
