/*
 * Connects SelectBankCardActivity to its layout. bind finds the list, the refresh layout and the
 * back button in source by id, and assigns the first two to the activity's fields. Back-button
 * clicks go to onClick through a debouncing listener, and unbind clears the two fields again.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class SelectBankCardActivity$$ViewBinder<T extends SelectBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.lv_bank_list, "field 'lv_bank_list'");
    target.lv_bank_list = finder.castView(view, R.id.lv_bank_list, "field 'lv_bank_list'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipeLayout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_bank_list = null;
    target.swipe_layout = null;
  }
}
