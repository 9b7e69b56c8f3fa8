/*
 * Copies four views from the inflated layout into CheckoutActivity's fields by resource id, and
 * clears them again on unbind. The button with id btn_left fills the field named btn_back.
 */
package com.garrolio.ubossmerchant.controller.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;

public class CheckoutActivity$$ViewBinder<T extends CheckoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source. The quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_left, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.img_qrcode_bg, "field 'img_qrcode_bg'");
    target.img_qrcode_bg = finder.castView(view, R.id.img_qrcode_bg, "field 'img_qrcode_bg'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
  }

  /**
   * Nulls every bound field so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn_back = null;
    target.img_qrcode_bg = null;
    target.btn_save = null;
  }
}
