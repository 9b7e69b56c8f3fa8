/*
 * ButterKnife binder for TestActivity: bind looks up btn_test by id, throwing if it is absent, and
 * stores it; unbind clears it.
 */
package com.garrolio.ubossmerchant.controller;

import android.view.View;

import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;

public class TestActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
  }

  @Override public void unbind(T target) {
    target.btn_test = null;
  }
}
