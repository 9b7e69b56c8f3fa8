/*
 * Lets the user edit the store name, introduction, address parts and opening hours, prefilled from
 * ShopActivity's static shop. Saving first checks that the name isn't empty, then collects every
 * field into a JSON object keyed by KEYS and sends it as a PUT. On success the screen returns to
 * ShopActivity the same way the back key and the left title button do.
 */
package com.garrolio.ubossmerchant.controller.ShopManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.common.Shop;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.util.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the shop loaded by ShopActivity (its static shop). ShopActivity finished itself when it
 * opened this screen, so saving and every way back start it again, and it reloads the shop.
 */
public class ChangeShopInforActivity extends BaseActivity {
    /**
     * KEYS and IDS are parallel: the value of edit field IDS[i] is sent under KEYS[i], and indices
     * 6 to 9 are the four opening-hour fields.
     */
    private static final String[] KEYS = {"store_name", "store_short_description", "province", "city", "area",
            "street", "begin_hour", "begin_minute", "end_hour", "end_minute"};
    private static final int[] IDS = {R.id.et_shop_name, R.id.et_shop_introduction, R.id.et_province, R.id.et_city,
            R.id.et_area, R.id.et_street, R.id.et_begin_hour, R.id.et_begin_minute, R.id.et_end_hour, R.id.et_end_minute};

    /**
     * Holds the last save request, which is cancelled before a new one is made, so repeated taps
     * leave only one request in flight.
     */
    private ObjectRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No swipe-back: it would finish without starting ShopActivity again.
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_change_shop_infor);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.change_shop_infor_title);
        Shop shop = ShopActivity.shop;
        setText(R.id.et_shop_name, shop.getName());
        setText(R.id.et_shop_introduction, shop.getShopIntroduction());
        setText(R.id.et_province, shop.getProvice());
        setText(R.id.et_city, shop.getCity());
        setText(R.id.et_area, shop.getArea());
        setText(R.id.et_street, shop.getStreet());
        // ShopActivity builds the open time as "bh:bm-eh:em"; it is null until the shop has loaded.
        String[] time = String.valueOf(shop.getOpenTime()).split("[:-]");
        // For a shop that hasn't loaded yet, String.valueOf gives the text null, which splits into
        // one part, so the time fields stay empty.
        if (time.length == 4) {
            for (int i = 0; i < 4; i++) {
                // time[0] to time[3] are begin hour, begin minute, end hour and end minute,
                // matching IDS[6] to IDS[9].
                setText(IDS[6 + i], time[i]);
            }
        }
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_right).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    onBackPressed();
                    break;
                case R.id.btn_right:
                    save();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called. ShopActivity is started again and this screen finishes, because the
        // earlier ShopActivity is no longer on the stack.
        startActivity(new Intent(this, ShopActivity.class));
        finish();
    }

    protected void save() {
        if (DataUtil.isEmpty((EditText) findViewById(R.id.et_shop_name))) {
            showToastShort("门店名称不能为空!");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Every field is sent as text, times included; for example, begin_hour is sent as
            // "09".
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], ((EditText) findViewById(IDS[i])).getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (request != null) {
            request.cancel();
        }
        String url = "https://merchant-api.example/api/v1/admin/service_store";
        request = new ObjectRequest(Request.Method.PUT, url, json, new ObjectRequest.Callback<String>(this, String.class) {
            @Override
            public void success(String data) {
                showToastShort("门店信息修改成功");
                // Returns through onBackPressed, so ShopActivity is started again and loads the
                // saved values.
                onBackPressed();
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(request);
    }
}
