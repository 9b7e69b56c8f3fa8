/*
 * Shows yesterday's income and the balance from a single GET request, made at creation and again
 * on every pull-to-refresh. getData turns the refresh indicator on and queues the request. On
 * success the request's callback fills the two text views through loadData, and onFinish turns the
 * indicator off. onClick opens BalanceActivity or IncomeActivity from the two images, or closes
 * the screen from btn_left.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.YincomeAndBalance;

public class IncomeManageActivity extends BaseActivity {
    /**
     * Holds the latest request, and each getData call replaces it.
     */
    protected ObjectRequest request;

    @Bind(R.id.tv_yesterday_income_value)
    TextView tv_yesterday_income;

    @Bind(R.id.tv_balance_value)
    TextView tv_balance;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipe_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_management);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.income_manage);
        swipe_layout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh reruns the same fetch as startup.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    @OnClick({R.id.btn_left, R.id.img_balance, R.id.img_yesterday_income})
    public void onClick(View view) {
        // intent stays null for btn_left and for any other id, so only the two images start an
        // activity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_balance:
                intent = new Intent(this, BalanceActivity.class);
                break;
            case R.id.img_yesterday_income:
                intent = new Intent(this, IncomeActivity.class);
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void getData() {
        // Posting defers setRefreshing until the view's message queue runs it, rather than calling
        // it directly from onCreate.
        swipe_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_layout.setRefreshing(true);
            }
        });
        request = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/yesterday_income_and_balance",
                new ObjectRequest.Callback<YincomeAndBalance>(this, YincomeAndBalance.class) {
                    @Override
                    public void success(YincomeAndBalance obj) {
                        loadData(obj);
                    }

                    @Override
                    public void onFinish() {
                        // Turns off the indicator that getData turned on, for both the initial
                        // load and each pull.
                        swipe_layout.setRefreshing(false);
                    }
                });
        UBossApplication.addRequest(request);
    }

    protected void loadData(YincomeAndBalance obj) {
        // Both values are replaced on every successful load, including refreshes.
        tv_yesterday_income.setText(obj.getYesterday_income());
        tv_balance.setText(obj.getBalance());
    }
}
