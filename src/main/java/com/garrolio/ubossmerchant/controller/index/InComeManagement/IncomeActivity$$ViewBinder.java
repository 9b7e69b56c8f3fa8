/*
 * Connects IncomeActivity's layout to its fields and its click handler. bind looks up each
 * required view by id from source and casts it into the matching field. It then attaches debounced
 * click listeners to btn_left and tv_rap, and both forward to target.onClick, which tells them
 * apart by view id. unbind nulls the five view fields but leaves the click listeners on the views.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolio.ubossmerchant.R;

import it.sephiroth.android.library.widget.HListView;

public class IncomeActivity$$ViewBinder<T extends IncomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is absent from source,
        // so every id here must exist in activity_income.
        view = finder.findRequiredView(source, R.id.tv_top_date, "field 'tv_top_date'");
        target.tv_top_date = finder.castView(view, R.id.tv_top_date, "field 'tv_top_date'");
        view = finder.findRequiredView(source, R.id.h_list_view, "field 'hListView'");
        target.hListView = finder.castView(view, R.id.h_list_view, "field 'hListView'");
        view = finder.findRequiredView(source, R.id.rb_day, "field 'rb_day'");
        target.rb_day = finder.castView(view, R.id.rb_day, "field 'rb_day'");
        view = finder.findRequiredView(source, R.id.rb_month, "field 'rb_month'");
        target.rb_month = finder.castView(view, R.id.rb_month, "field 'rb_month'");
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_rap gets the same handler as btn_left, so onClick must switch on the view id.
        view = finder.findRequiredView(source, R.id.tv_rap, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared, and the listeners set in bind remain attached.
        target.tv_top_date = null;
        target.hListView = null;
        target.rb_day = null;
        target.rb_month = null;
        target.radioGroup = null;
    }
}
