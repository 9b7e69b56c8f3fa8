/*
 * Connects WithdrawActivity to its layout. bind finds each required view in source by id, casts it
 * and assigns it to the matching field. The bind-card button, the card-selection row, the withdraw
 * button and the back button each get a debouncing listener that calls onClick with the clicked
 * view. unbind clears the fields.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks the id; castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_withdraw_money, "field 'et_withdraw_money'");
    target.et_withdraw_money = finder.castView(view, R.id.et_withdraw_money, "field 'et_withdraw_money'");
    view = finder.findRequiredView(source, R.id.img_bank_icon, "field 'img_bank_icon'");
    target.img_bank_icon = finder.castView(view, R.id.img_bank_icon, "field 'img_bank_icon'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tv_bank_name'");
    target.tv_bank_name = finder.castView(view, R.id.tv_bank_name, "field 'tv_bank_name'");
    view = finder.findRequiredView(source, R.id.tv_bank_type, "field 'tv_bank_type'");
    target.tv_bank_type = finder.castView(view, R.id.tv_bank_type, "field 'tv_bank_type'");
    view = finder.findRequiredView(source, R.id.tv_bank_card_num, "field 'tv_bank_card_num'");
    target.tv_bank_card_num = finder.castView(view, R.id.tv_bank_card_num, "field 'tv_bank_card_num'");
    view = finder.findRequiredView(source, R.id.tv_balance_value, "field 'tv_balance_value'");
    target.tv_balance_value = finder.castView(view, R.id.tv_balance_value, "field 'tv_balance_value'");
    view = finder.findRequiredView(source, R.id.img_bank_bg, "field 'img_bank_bg'");
    target.img_bank_bg = finder.castView(view, R.id.img_bank_bg, "field 'img_bank_bg'");
    // One lookup serves both the field and the listener; the quoted text names both, so a missing
    // id reports everything that needed it.
    view = finder.findRequiredView(source, R.id.btn_bind_card, "field 'btn_bind_card' and method 'onClick'");
    target.btn_bind_card = finder.castView(view, R.id.btn_bind_card, "field 'btn_bind_card'");
    // The clicked view is passed on so onClick can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_bank, "field 'rl_select_bank' and method 'onClick'");
    target.rl_select_bank = finder.castView(view, R.id.rl_select_bank, "field 'rl_select_bank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no_card, "field 'rl_no_card'");
    target.rl_no_card = finder.castView(view, R.id.rl_no_card, "field 'rl_no_card'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btn_withdraw' and method 'onClick'");
    target.btn_withdraw = finder.castView(view, R.id.btn_withdraw, "field 'btn_withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The back button only gets a listener; no field holds it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_withdraw_money = null;
    target.img_bank_icon = null;
    target.tv_bank_name = null;
    target.tv_bank_type = null;
    target.tv_bank_card_num = null;
    target.tv_balance_value = null;
    target.img_bank_bg = null;
    target.btn_bind_card = null;
    target.rl_select_bank = null;
    target.rl_no_card = null;
    target.btn_withdraw = null;
  }
}
