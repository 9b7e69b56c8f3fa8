/*
 * Shows the account balance, with buttons to withdraw and to open the withdraw records. The
 * balance is fetched in onResume rather than onCreate, so it loads on first show and again on
 * every return from those screens.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Balance;

/**
 * Shows the balance and leads to withdrawing and to the withdraw records; reloads whenever the
 * screen shows, so a withdrawal made meanwhile is reflected.
 */
public class BalanceActivity extends BaseActivity {
    private TextView tv_balance_value;
    private ObjectRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.balance_title);
        // Kept as a field so the request callback can write the balance into it.
        tv_balance_value = (TextView) findViewById(R.id.tv_balance_value);
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_withdraw).setOnClickListener(clickListener);
        findViewById(R.id.btn_withdraw_details).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_withdraw:
                    startActivity(new Intent(BalanceActivity.this, WithdrawActivity.class));
                    break;
                case R.id.btn_withdraw_details:
                    startActivity(new Intent(BalanceActivity.this, WithdrawDetailsActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first show, because onResume follows onCreate.
        getBalance();
    }

    protected void getBalance() {
        // Cancelling the previous fetch means only the latest answer updates the label.
        if (request != null) {
            request.cancel();
        }
        String url = "https://api.example/api/v1/admin/balance";
        // ObjectRequest parses the answer's data object, or the whole answer when there is none,
        // into Balance.
        request = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<Balance>(this, Balance.class) {
            @Override
            public void success(Balance data) {
                // String concatenation hands setText text whatever type getBalance returns, so the
                // value itself is shown.
                tv_balance_value.setText("" + data.getBalance());
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(request);
    }
}
