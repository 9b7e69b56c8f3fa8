/*
 * Binds nine YDIncomeActivity view fields by id and attaches click listeners. The two radio
 * buttons and the right button call onClick(View) with the clicked view, and the left button calls
 * the no-argument onClick. unbind sets the nine fields back to null.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class YDIncomeActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.index.InComeManagement.YDIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.h_list_view, "field 'hListView'");
    target.hListView = finder.castView(view, R.id.h_list_view, "field 'hListView'");
    view = finder.findRequiredView(source, R.id.img_flag, "field 'imgFlag'");
    target.imgFlag = finder.castView(view, R.id.img_flag, "field 'imgFlag'");
    view = finder.findRequiredView(source, R.id.lv_consume, "field 'lv_consume'");
    target.lv_consume = finder.castView(view, R.id.lv_consume, "field 'lv_consume'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    // A single lookup serves both the field and the listener: the same view is cast into rbSecIns
    // and gets the click handler.
    view = finder.findRequiredView(source, R.id.rb_sec_ins, "field 'rbSecIns' and method 'onClick'");
    target.rbSecIns = finder.castView(view, R.id.rb_sec_ins, "field 'rbSecIns'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick(View) can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_rec, "field 'rbRec' and method 'onClick'");
    target.rbRec = finder.castView(view, R.id.rb_rec, "field 'rbRec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // btnRight is stored as a field and also routed to onClick(View), which opens another screen
    // for it.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left button is only listened to and never stored, which is why unbind does not mention
    // it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, which is separate from the onClick(View) used by the
        // other three buttons.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.hListView = null;
    target.imgFlag = null;
    target.lv_consume = null;
    target.tv_date = null;
    target.tv_money = null;
    target.rbSecIns = null;
    target.rbRec = null;
    target.tvTitle = null;
    target.btnRight = null;
  }
}
