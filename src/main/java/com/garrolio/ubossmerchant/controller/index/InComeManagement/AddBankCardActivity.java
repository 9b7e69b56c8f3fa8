/*
 * Collects a bank name, card number and remark, and posts them as a new bank card. All three
 * fields must be non-empty before anything is sent. On success a toast confirms and the screen
 * closes; on failure VolleyErrorUtil shows the error and the entries stay in place.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.util.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a bank card: bank name, card number and remark (the card type shown in the card lists).
 */
public class AddBankCardActivity extends BaseActivity {
    private EditText et_bank_name;
    private EditText et_card_number;
    private EditText et_remark;
    private ObjectRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.add_bank_card_title);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_remark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_bank_card).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    // Leaving through the title button discards the entries without sending them.
                    finish();
                    break;
                case R.id.btn_add_bank_card:
                    addBankCard();
                    break;
            }
        }
    };

    protected void addBankCard() {
        if (DataUtil.isEmpty(et_bank_name) || DataUtil.isEmpty(et_card_number) || DataUtil.isEmpty(et_remark)) {
            showToastShort("开户银行、卡号和卡类型均不能为空!");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("bankname", et_bank_name.getText().toString());
            // The card number is sent exactly as typed, spaces included.
            json.put("number", et_card_number.getText().toString());
            json.put("remark", et_remark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cancelling the previous request means a second tap replaces the first, and only the
        // latest request's answer can close the screen.
        if (request != null) {
            request.cancel();
        }
        String url = "https://api.example/api/v1/admin/bank_cards";
        // String.class lets any successful answer count without parsing, since the reply body is
        // not used.
        request = new ObjectRequest(Request.Method.POST, url, json, new ObjectRequest.Callback<String>(this, String.class) {
            @Override
            public void success(String data) {
                showToastShort("添加银行卡成功");
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(request);
    }
}
