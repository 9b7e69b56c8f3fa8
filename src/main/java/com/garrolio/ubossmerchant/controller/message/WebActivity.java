package com.garrolio.ubossmerchant.controller.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Link;
import com.garrolio.ubossmerchant.util.StringUtil;

/**
 * Shows the page of the Link passed as JSON in the "link" extra, with its title in the title bar.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Link link = new Gson().fromJson(getIntent().getStringExtra("link"), Link.class);
        setText(R.id.tv_title, link.getTitle());
        WebView web_view = (WebView) findViewById(R.id.web_view);
        // Without a client, links would leave the app for the browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(StringUtil.httpCorrect(link.getUrl()));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
