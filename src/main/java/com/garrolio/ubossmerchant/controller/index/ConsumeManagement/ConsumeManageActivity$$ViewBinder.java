/*
 * Connects the views in the consume-management screen's layout to the activity's fields and click
 * handlers, and clears those fields again. bind looks up each id in source, casts the view to the
 * field's type and assigns it, and wires four clickable views to the activity's onClick overloads
 * through debouncing listeners; unbind nulls the eight view fields.
 */
package com.garrolio.ubossmerchant.controller.index.ConsumeManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

import it.sephiroth.android.library.widget.HListView;

public class ConsumeManageActivity$$ViewBinder<T extends ConsumeManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field or method in that error, so a layout missing any of these ids fails binding instead of
    // leaving a null field.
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
    view = finder.findRequiredView(source, R.id.rb_sec_ins, "field 'rbSecIns' and method 'onClick'");
    target.rbSecIns = finder.castView(view, R.id.rb_sec_ins, "field 'rbSecIns'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_rec, "field 'rbRec' and method 'onClick'");
    target.rbRec = finder.castView(view, R.id.rb_rec, "field 'rbRec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // btn_left has no field. Its listener calls the no-argument onClick, which finishes the
    // activity, while the other three clickable views pass the clicked view to onClick(View).
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.hListView = null;
    target.imgFlag = null;
    target.lv_consume = null;
    target.tv_date = null;
    target.tv_money = null;
    target.rbSecIns = null;
    target.rbRec = null;
    target.tvTitle = null;
  }
}
