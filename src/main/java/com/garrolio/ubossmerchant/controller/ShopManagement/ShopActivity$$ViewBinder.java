/*
 * Connects the views in ShopActivity's layout to its fields, and releases them again. bind goes
 * through the ids in a fixed order: for each one it asks the ButterKnife finder to look the view
 * up in source, casts it to the field's type and assigns it. unbind sets the same fourteen fields
 * back to null. bind has to run before any code that dereferences these fields, and after unbind
 * they must not be used until bound again.
 */
package com.garrolio.ubossmerchant.controller.ShopManagement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.flyco.bannersamples.banner.SimpleImageBanner;
import com.garrolio.ubossmerchant.R;

public class ShopActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.ShopManagement.ShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in. Every lookup is required, so a layout lacking
   * any of these ids fails here with the description string naming the field, rather than leaving
   * that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    // The field and id names differ here: btn_modify is bound to the btn_right view. The
    // description names the field, so a failure points to btn_modify.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_modify'");
    target.btn_modify = finder.castView(view, R.id.btn_right, "field 'btn_modify'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.shop_banner, "field 'shop_banner'");
    target.shop_banner = finder.castView(view, R.id.shop_banner, "field 'shop_banner'");
    view = finder.findRequiredView(source, R.id.img_shop_portrait, "field 'img_shop_portrait'");
    target.img_shop_portrait = finder.castView(view, R.id.img_shop_portrait, "field 'img_shop_portrait'");
    view = finder.findRequiredView(source, R.id.img_location, "field 'img_location'");
    target.img_location = finder.castView(view, R.id.img_location, "field 'img_location'");
    view = finder.findRequiredView(source, R.id.img_phone, "field 'img_phone'");
    target.img_phone = finder.castView(view, R.id.img_phone, "field 'img_phone'");
    view = finder.findRequiredView(source, R.id.img_open_time, "field 'img_open_time'");
    target.img_open_time = finder.castView(view, R.id.img_open_time, "field 'img_open_time'");
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'img_qrcode'");
    target.img_qrcode = finder.castView(view, R.id.img_qrcode, "field 'img_qrcode'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_introduction, "field 'tv_shop_introduction'");
    target.tv_shop_introduction = finder.castView(view, R.id.tv_shop_introduction, "field 'tv_shop_introduction'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'");
    target.tv_open_time = finder.castView(view, R.id.tv_open_time, "field 'tv_open_time'");
    view = finder.findRequiredView(source, R.id.img_no_banners, "field 'img_no_banners'");
    target.img_no_banners = finder.castView(view, R.id.img_no_banners, "field 'img_no_banners'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds its views. Listeners
   * attached to those views are not touched.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.btn_modify = null;
    target.tv_title = null;
    target.shop_banner = null;
    target.img_shop_portrait = null;
    target.img_location = null;
    target.img_phone = null;
    target.img_open_time = null;
    target.img_qrcode = null;
    target.tv_shop_name = null;
    target.tv_shop_introduction = null;
    target.tv_location = null;
    target.tv_open_time = null;
    target.img_no_banners = null;
  }
}
