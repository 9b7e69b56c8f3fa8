/*
 * Connects the three views that InputVerificationActivity marks with @Bind to its fields when
 * ButterKnife.bind is called, and clears them again on unbind.
 */
package com.garrolio.ubossmerchant.controller.Verification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;

/**
* <p/>
* Generated code. Do not modify!
*/
public class InputVerificationActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.Verification.InputVerificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws if the layout lacks the id, so a renamed or
   * removed view fails here at bind time rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.rl_verification, "field 'rl_verification'");
    target.rl_verification = finder.castView(view, R.id.rl_verification, "field 'rl_verification'");
    view = finder.findRequiredView(source, R.id.img_close_keyboard, "field 'closeKeyboard'");
    target.closeKeyboard = finder.castView(view, R.id.img_close_keyboard, "field 'closeKeyboard'");
  }

  @Override public void unbind(T target) {

    target.et_code = null;
    target.rl_verification = null;
    target.closeKeyboard = null;
  }
}
