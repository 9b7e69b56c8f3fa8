/*
 * Connects a MsgSettingActivity to its content view. bind casts five required views into the
 * activity's fields: the title, three switch buttons and the row holding the push sub-options.
 * Clicks on btn_left go through a debouncing listener to the no-argument onClick. unbind nulls
 * those five fields.
 */
package com.garrolio.ubossmerchant.controller.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.garrolio.ubossmerchant.R;

public class MsgSettingActivity$$ViewBinder<T extends MsgSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names can differ from their ids, as tv_title becomes tvTitle. The quoted text names
    // the field in the error raised when an id is missing.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sb_msg_push, "field 'sb_msg_push'");
    target.sb_msg_push = finder.castView(view, R.id.sb_msg_push, "field 'sb_msg_push'");
    view = finder.findRequiredView(source, R.id.sb_sound, "field 'sb_sound'");
    target.sb_sound = finder.castView(view, R.id.sb_sound, "field 'sb_sound'");
    view = finder.findRequiredView(source, R.id.sb_vibration, "field 'sb_vibration'");
    target.sb_vibration = finder.castView(view, R.id.sb_vibration, "field 'sb_vibration'");
    view = finder.findRequiredView(source, R.id.rl_msg_push_item, "field 'rl_msg_push_item'");
    target.rl_msg_push_item = finder.castView(view, R.id.rl_msg_push_item, "field 'rl_msg_push_item'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target's onClick takes no parameters.
        target.onClick();
      }
    });
  }

  /**
   * The btn_left listener stays on its view; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.sb_msg_push = null;
    target.sb_sound = null;
    target.sb_vibration = null;
    target.rl_msg_push_item = null;
  }
}
