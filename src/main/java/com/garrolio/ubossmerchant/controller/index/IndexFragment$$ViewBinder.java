/*
 * Wires IndexFragment's views after inflation. bind looks up five required views by id, casts them
 * and stores them in the fragment's package-visible fields, then hooks the scan and checkout rows
 * to the fragment's onClick. unbind sets those five fields to null, so fragment callbacks that run
 * late see null views; the click listeners stay on the views.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so every id here must exist in fragment_main_index.
    view = finder.findRequiredView(source, R.id.et_promo_code, "field 'et_promo_code'");
    target.et_promo_code = finder.castView(view, R.id.et_promo_code, "field 'et_promo_code'");
    view = finder.findRequiredView(source, R.id.gv_items, "field 'gv_items'");
    target.gv_items = finder.castView(view, R.id.gv_items, "field 'gv_items'");
    view = finder.findRequiredView(source, R.id.viewpager_slide_show, "field 'viewpager_slide_show'");
    target.viewpager_slide_show = finder.castView(view, R.id.viewpager_slide_show, "field 'viewpager_slide_show'");
    view = finder.findRequiredView(source, R.id.rl_main_index_top, "field 'layout_top'");
    target.layout_top = finder.castView(view, R.id.rl_main_index_top, "field 'layout_top'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    view = finder.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that comes right after the first. Both rows
    // pass the clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shouyin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_promo_code = null;
    target.gv_items = null;
    target.viewpager_slide_show = null;
    target.layout_top = null;
    target.tv_store_name = null;
  }
}
