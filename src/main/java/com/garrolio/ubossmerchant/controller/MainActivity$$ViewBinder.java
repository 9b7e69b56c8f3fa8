/*
 * ButterKnife binder for MainActivity. bind finds the pager and the three tab layouts by id in
 * source, stores them in the target's fields, and routes clicks on the tabs to the target's
 * onClick; unbind clears those fields.
 */
package com.garrolio.ubossmerchant.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class MainActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.viewpager_slide_show, "field 'viewpager_slide_show'");
    target.viewpager_slide_show = finder.castView(view, R.id.viewpager_slide_show, "field 'viewpager_slide_show'");
    view = finder.findRequiredView(source, R.id.rl_index, "field 'rlIndex' and method 'onClick'");
    target.rlIndex = finder.castView(view, R.id.rl_index, "field 'rlIndex'");
    // ButterKnife's debouncing listener drops further clicks on any debounced view until the main
    // thread has handled the current one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onClick'");
    target.rlMsg = finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onClick'");
    target.rlMine = finder.castView(view, R.id.rl_mine, "field 'rlMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the four view fields; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.viewpager_slide_show = null;
    target.rlIndex = null;
    target.rlMsg = null;
    target.rlMine = null;
  }
}
