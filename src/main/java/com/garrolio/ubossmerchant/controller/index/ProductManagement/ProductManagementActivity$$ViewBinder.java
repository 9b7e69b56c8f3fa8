/*
 * Wires the seven annotated view fields of ProductManagementActivity to views in its layout and
 * clears them again. bind looks up each id in source and casts the view to the field's declared
 * type. unbind sets every field back to null so the activity no longer holds its views.
 */
package com.garrolio.ubossmerchant.controller.index.ProductManagement;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;

public class ProductManagementActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the quoted field description if the id is
    // absent. A layout missing any of these ids therefore fails at bind time rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.rb_online, "field 'rb_online'");
    target.rb_online = finder.castView(view, R.id.rb_online, "field 'rb_online'");
    view = finder.findRequiredView(source, R.id.rb_to_be_online, "field 'rb_to_be_online'");
    target.rb_to_be_online = finder.castView(view, R.id.rb_to_be_online, "field 'rb_to_be_online'");
    view = finder.findRequiredView(source, R.id.rb_offlined, "field 'rb_offlined'");
    target.rb_offlined = finder.castView(view, R.id.rb_offlined, "field 'rb_offlined'");
    view = finder.findRequiredView(source, R.id.viewpager_product_management, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_product_management, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.img_overtab, "field 'imageviewOvertab'");
    target.imageviewOvertab = finder.castView(view, R.id.img_overtab, "field 'imageviewOvertab'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
  }

  @Override public void unbind(T target) {
    target.rb_online = null;
    target.rb_to_be_online = null;
    target.rb_offlined = null;
    target.mViewPager = null;
    target.imageviewOvertab = null;
    target.tv_title = null;
    target.btn_left = null;
  }
}
