/*
 * Connects LoginActivity's seven @Bind fields to views found in the bound source, using
 * findRequiredView so that a missing id fails at bind time, and clears all seven again on unbind.
 */
package com.garrolio.ubossmerchant.controller.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.view.LinearLayoutView;

/**
* <p/>
* Generated code. Do not modify!
*/
public class LoginActivity$$ViewBinder<T extends com.garrolio.ubossmerchant.controller.account.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    View view;
    view = finder.findRequiredView(source, R.id.tv_login_way, "field 'tv_login_way'");
    target.tv_login_way = finder.castView(view, R.id.tv_login_way, "field 'tv_login_way'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.btn_send_capcha, "field 'btn_send_capcha'");
    target.btn_send_capcha = finder.castView(view, R.id.btn_send_capcha, "field 'btn_send_capcha'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_count, "field 'et_count'");
    target.et_count = finder.castView(view, R.id.et_count, "field 'et_count'");
    // The ll_login view goes into the field named layout, which LoginActivity declares as
    // LinearLayoutView; castView casts to that field type, so the view in the layout file must be
    // of that class or binding fails.
    view = finder.findRequiredView(source, R.id.ll_login, "field 'layout'");
    target.layout = finder.castView(view, R.id.ll_login, "field 'layout'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'll_logo'");
    target.ll_logo = finder.castView(view, R.id.ll_logo, "field 'll_logo'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so any use of them after
   * unbind meets null.
   */
  @Override public void unbind(T target) {

    target.tv_login_way = null;
    target.btn_login = null;
    target.btn_send_capcha = null;
    target.et_password = null;
    target.et_count = null;
    target.layout = null;
    target.ll_logo = null;
  }
}
