/*
 * Binds WithdrawDetailsActivity's list and swipe-refresh fields to their views in the given
 * source, and sends clicks on the left button to the activity's no-argument onClick; unbind clears
 * the two bound fields.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class WithdrawDetailsActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.index.InComeManagement.WithdrawDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the id
    // is not found in the source.
    view = finder.findRequiredView(source, R.id.lv_withdraw_details, "field 'lv_withdraw_details'");
    target.lv_withdraw_details = finder.castView(view, R.id.lv_withdraw_details, "field 'lv_withdraw_details'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipeLayout, "field 'swipe_layout'");
    // btn_left is looked up only to attach a listener and is never stored, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv_withdraw_details = null;
    target.swipe_layout = null;
  }
}
