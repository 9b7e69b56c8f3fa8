/*
 * Connects IncomeManageActivity's layout to its fields and its click handler. bind finds the two
 * value text views and the swipe layout by id and casts each into its field. It then attaches
 * debounced click listeners to btn_left, img_yesterday_income and img_balance, and all three
 * forward to target.onClick, which picks the action by view id. unbind nulls the three fields but
 * leaves the listeners on the views.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

public class IncomeManageActivity$$ViewBinder<T extends IncomeManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Field and id names differ here: tv_yesterday_income binds tv_yesterday_income_value, and
        // tv_balance binds tv_balance_value.
        view = finder.findRequiredView(source, R.id.tv_yesterday_income_value, "field 'tv_yesterday_income'");
        target.tv_yesterday_income = finder.castView(view, R.id.tv_yesterday_income_value, "field 'tv_yesterday_income'");
        view = finder.findRequiredView(source, R.id.tv_balance_value, "field 'tv_balance'");
        target.tv_balance = finder.castView(view, R.id.tv_balance_value, "field 'tv_balance'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipe_layout'");
        target.swipe_layout = finder.castView(view, R.id.swipeLayout, "field 'swipe_layout'");
        view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        // findRequiredView throws if any of these ids is missing from activity_income_management.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // All three views share one handler, so onClick must switch on the id.
        view = finder.findRequiredView(source, R.id.img_yesterday_income, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_balance, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three view fields are cleared.
        target.tv_yesterday_income = null;
        target.tv_balance = null;
        target.swipe_layout = null;
    }
}
