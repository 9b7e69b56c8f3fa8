/*
 * Connects MessageFragment's banner image, message list, title, "more" label and banner container
 * to the views with matching ids, and routes clicks on the banner container to its onClick. bind
 * finds each required view, casts it to the field's type and stores it. unbind clears all five
 * fields again.
 */
package com.garrolio.ubossmerchant.controller.message;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.toolbox.NetworkImageView;
import com.garrolio.ubossmerchant.R;

public class MessageFragment$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.message.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_top, "field 'imgTop'");
    target.imgTop = finder.castView(view, R.id.img_top, "field 'imgTop'");
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'lvMsg'");
    target.lvMsg = finder.castView(view, R.id.lv_msg, "field 'lvMsg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    // One lookup serves both the rlTop field and the click listener, so the description names both
    // uses.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'onClick'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * MessageFragment reaches this through ButterKnife.unbind in onDestroyView; the banner's
   * listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.imgTop = null;
    target.lvMsg = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.rlTop = null;
  }
}
