/*
 * Connects a MineFragment to its inflated layout. bind looks up each required view by id in the
 * source and casts three of them into the fragment's fields. It then puts a debouncing click
 * listener on four more views, and every one of them forwards to the same onClick(View). unbind
 * clears only the three fields, so the listeners stay on the views.
 */
package com.garrolio.ubossmerchant.controller.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.view.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error when the id is absent from source, so the layout must contain
   * every id listed here. The quoted text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.img_user_logo, "field 'img_user_logo'");
    target.img_user_logo = finder.castView(view, R.id.img_user_logo, "field 'img_user_logo'");
    view = finder.findRequiredView(source, R.id.img_setting, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself on
    // the main thread after the last one. A fast double tap on logout therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feed_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_msg_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Run from MineFragment.onDestroyView through ButterKnife.unbind, so the fragment stops holding
   * views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.tv_store_name = null;
    target.rl_top = null;
    target.img_user_logo = null;
  }
}
