/*
 * Connects AnnouncementActivity's title, right-button, list and swipe-layout fields to the views
 * with matching ids, and routes clicks on the left button to its onClick. bind looks each view up
 * through the finder and casts it to the field's type, with a description used if the view is
 * missing. unbind clears the same four fields again.
 */
package com.garrolio.ubossmerchant.controller.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class AnnouncementActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.message.AnnouncementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.lv_announcement, "field 'lvAnnouncement'");
    target.lvAnnouncement = finder.castView(view, R.id.lv_announcement, "field 'lvAnnouncement'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    // The left button gets no field, only a listener, so unbind has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // The debouncing listener drops a second click that arrives right after the first, so one
    // double tap cannot run finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays set on the left button.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnRight = null;
    target.lvAnnouncement = null;
    target.swipeLayout = null;
  }
}
