/*
 * Fetches one product by the id passed in the intent and fills the detail views from the JSON
 * answer. onCreate wires the back button and calls getData. Its success callback passes the raw
 * body to loadData, which parses the nested "data" object. loadData then sets the image, name,
 * sales count and creation date, in that order.
 */
package com.garrolio.ubossmerchant.controller.index.ProductManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one product, whose id (a String) the product lists pass in the "id" extra.
 */
public class ProductDetailsActivity extends BaseActivity {
    private ObjectRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        setText(R.id.tv_title, R.string.product_details_title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is missing, getStringExtra gives null, and the concatenation in getData
        // turns that into the text "null".
        getData(getIntent().getStringExtra("id"));
    }

    protected void getData(String id) {
        // The path segment before the id is read from ProductManagementActivity's static
        // productsPath field.
        String url = "https://shop.example/api/v1/" + ProductManagementActivity.productsPath + id;
        // The callback is typed String, so the body arrives unparsed and loadData does all the
        // JSON work.
        request = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<String>(this, String.class) {
            @Override
            public void success(String data) {
                loadData(data);
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(request);
    }

    /**
     * data is the whole answer, {"data": {...}}; reads the keys the product lists read, and a missing
     * key skips the rest, as in their setData.
     */
    protected void loadData(String data) {
        try {
            // Example: {"data": {"product_name": "Tea", ...}} yields the inner object. A body
            // without "data" throws here, before any view is set.
            JSONObject json = new JSONObject(data).getJSONObject("data");
            ProductOnlineFragment.setImageUrl(json.getString("product_image_url"),
                    (NetworkImageView) findViewById(R.id.img_product));
            ((TextView) findViewById(R.id.tv_product_name)).setText(json.getString("product_name"));
            ((TextView) findViewById(R.id.tv_sales)).setText(getString(R.string.product_sold, json.getString("sold_amount")));
            ((TextView) findViewById(R.id.tv_sale_date)).setText(getString(R.string.product_created, json.getString("product_created_at")));
        } catch (JSONException e) {
            // Parse errors are only logged. Views set before the failing key keep their new
            // values, and the rest keep what the layout gave them.
            e.printStackTrace();
        }
    }
}
