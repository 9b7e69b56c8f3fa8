/*
 * Hosts a three-page product list for the merchant, with pages for online, to-be-online and
 * offline products. On creation it fetches three product lists one after another with
 * authenticated Volley GET requests, collecting the data field of each response into productsArr.
 * Only after the third list arrives does it build the fragments and attach the pager adapter. Tabs
 * are radio buttons that move the pager; the adapter's finishUpdate then recolors the tabs and
 * slides the indicator image, tracking the shown page in currenttab. The static onLine sends the
 * PATCH request that publishes a product, and the offline fragment's list calls it.
 */
package com.garrolio.ubossmerchant.controller.index.ProductManagement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;
import com.garrolio.widget.view.UDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManagementActivity extends FragmentActivity{
    @Bind(R.id.rb_online)
    RadioButton rb_online;
    @Bind(R.id.rb_to_be_online)
    RadioButton rb_to_be_online;
    @Bind(R.id.rb_offlined)
    RadioButton rb_offlined;

    @Bind(R.id.viewpager_product_management)
    ViewPager mViewPager;
    @Bind(R.id.img_overtab)
    ImageView imageviewOvertab;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_left)
    Button btn_left;

    /**
     * Display width in pixels; each tab position and the indicator bar use a third of it.
     */
    int screenWidth;

    Context mContext;

    Fragment onlineFragment;
    Fragment toBeOnlineFragment;
    Fragment offlineFragment;
    List<Fragment> fragmentList=new ArrayList<>();

    int green;
    int gray;
    /**
     * Page the indicator was last moved to. It is -1 until the first finishUpdate, so that call
     * always differs from it and runs the coloring and the slide.
     */
    int currenttab=-1;

    UDialog uDialog;


    /**
     * Relative path for requests about a single product; onLine appends the product id and the
     * action to it.
     */
    public static final String productsPath="admin/service_products/";
    private static final String TAG = "ProductActivity";

    /**
     * Filled in request order: index 0 holds the published list, 1 the unpublish list and 2 the
     * neverpublish list. Each entry is the text of the response's data field, or the raw body if
     * parsing failed.
     */
    JSONArray productsArr =new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_management);
        ButterKnife.bind(this);
        mContext =this;
        init();

    }

    private void init(){
        uDialog =new UDialog(this);
        tv_title.setText("商品管理");
        btn_left.setOnClickListener(clicklistener);
        // Starts the chain of three list requests. The fragments and the pager adapter exist only
        // after the chain completes, so the pager stays empty until then.
        getProductData(0);

        Resources res = getResources();
        green = res.getColor(R.color.green_deep);
        gray = res.getColor(R.color.gray_text);
        rb_online.setOnClickListener(clicklistener);
        rb_to_be_online.setOnClickListener(clicklistener);
        rb_offlined.setOnClickListener(clicklistener);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rb_online.measure(0,0);
        // The indicator bar is a third of the screen wide and 5 px tall, for example 360 px wide
        // on a 1080 px display.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams
                (screenWidth/3,5);

        // Keeps the bar directly above the pager.
        imageParams.addRule(RelativeLayout.ABOVE,mViewPager.getId());
        imageviewOvertab.setLayoutParams(imageParams);
    }

    /**
     * Runs only from the status-2 callback, once productsArr holds all three lists.
     */
    private void initFragment(){
        Log.e(TAG,"initFragment()");
        onlineFragment =new ProductOnlineFragment();
        toBeOnlineFragment =new ProductToBeOnlineFragment();
        offlineFragment =new ProductOfflineFragment();
        Bundle bundle=new Bundle();
        try {
             // Indexes follow the request order, so the to-be-online argument takes element 2
             // (neverpublish) and the offline argument takes element 1 (unpublish). If any get
             // throws, the keys after it are left unset.
             bundle.putString("onLineData",productsArr.get(0).toString());
             bundle.putString("toBeOnlineData",productsArr.get(2).toString());
             bundle.putString("offLineData",productsArr.get(1).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three fragments share one Bundle, and each one reads only its own key.
        onlineFragment.setArguments(bundle);
        toBeOnlineFragment.setArguments(bundle);
        offlineFragment.setArguments(bundle);
        // List order fixes page order: page 0 is online, 1 is to-be-online and 2 is offline,
        // matching the indexes in clicklistener and setBtnColor.
        fragmentList.add(onlineFragment);
        fragmentList.add(toBeOnlineFragment);
        fragmentList.add(offlineFragment);
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
    }

    View.OnClickListener clicklistener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab clicks only move the pager; tab colors and the indicator update later in
            // finishUpdate, so swipes and clicks go through one path.
            switch (v.getId()){
                case R.id.rb_online :
                    changeView(0);
                    break;
                case R.id.rb_to_be_online:
                    changeView(1);
                    break;
                case R.id.rb_offlined:
                    changeView(2);
                    break;
                case R.id.btn_left:
                    onBackPressed();
                    break;
            }
        }
    };


    private void setBtnColor(int currentItem){
        switch (currentItem){
            case 0:
                rb_online.setTextColor(green);
                rb_offlined.setTextColor(gray);
                rb_to_be_online.setTextColor(gray);
                break;
            case 1:
                rb_online.setTextColor(gray);
                rb_offlined.setTextColor(gray);
                rb_to_be_online.setTextColor(green);
                break;
            case 2:
                rb_online.setTextColor(gray);
                rb_offlined.setTextColor(green);
                rb_to_be_online.setTextColor(gray);
                break;
        }
    }
    private void imageMove(int moveToTab){
        // Positions are multiples of a third of the width. Starting from the initial currenttab of
        // -1 on a 1080 px screen, moving to tab 0 animates from -360 to 0, so the bar slides in
        // from the left.
        int startPosition=currenttab*(screenWidth/3);
        int movetoPosition =moveToTab*(screenWidth/3);
        TranslateAnimation translateAnimation =new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        // Without fill-after, the bar would snap back to its layout position when the 100 ms
        // animation ends. Each new animation starts from currenttab's offset, not from wherever an
        // earlier animation stopped.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(100);
        imageviewOvertab.startAnimation(translateAnimation);
    }
    private void changeView(int desTab){
        mViewPager.setCurrentItem(desTab, true);
    }


    /**
     * Status 0, 1 and 2 select published, unpublish and neverpublish; any other value leaves the
     * URL at the API base. Each success requests the next status, so a single call with 0 produces
     * three sequential requests.
     */
    private void getProductData(final int status){
        uDialog.show();
        StringBuilder sb =new StringBuilder("https://shop.example/api/v1/");
        switch (status){
            case 0:
                sb.append("admin/service_products?status=published");
                break;
            case 1:
                sb.append("admin/service_products?status=unpublish");
                break;
            case 2:
                sb.append("admin/service_products?status=neverpublish");
                break;
        }
        StringRequest productsDataRequest =new StringRequest(Request.Method.GET, sb.toString(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response==" + response);
                        try {
                            // Keeps only the data field as text; if the body is not JSON or has no
                            // data field, the raw body is stored instead.
                            response= new JSONObject(response).get("data").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These are three separate if statements, but only one can match because
                        // status is fixed for each call.
                        if(status==0){
                            Log.e(TAG,"status == 0");
                            productsArr.put(response);
                            getProductData(1);
                        }
                        if(status==1){
                            Log.e(TAG,"status == 1");
                            productsArr.put(response);
                            getProductData(2);
                        }
                        if(status==2){
                            Log.e(TAG,"status == 2");
                            productsArr.put(response);
                            // The dialog is shown on each of the three calls and dismissed here,
                            // after the third list, or on the first error, which ends the chain.
                            uDialog.dismiss();
                            initFragment();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error stops the chain, so initFragment never runs and the pager stays without
                // an adapter.
                uDialog.dismiss();
                VolleyErrorUtil.onErrorResponse(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HttpUtil.getHeader();
            }
        };
        UBossApplication.addRequest(productsDataRequest);
    }

    /**
     * Static, so list adapters can call it without an activity reference. It only shows a toast on
     * success and leaves updating the local lists to the caller.
     */
    public static void onLine(final String id){
        Log.i(TAG, "onLine()");
        StringBuilder sb =new StringBuilder("https://shop.example/api/v1/");
        // For id 42 the request goes to the API base followed by
        // admin/service_products/42/change_status?status=published.
        sb.append(ProductManagementActivity.productsPath).append(id).append("/change_status?status=published");
        Log.i(TAG, "url==" + sb.toString());
        StringRequest request =new StringRequest(Request.Method.PATCH, sb.toString(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(UBossApplication.getContext(),"上线成功！",Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtil.onErrorResponse(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HttpUtil.getHeader();
            }
        };
        UBossApplication.addRequest(request);
    }

    /**
     * Serves the prebuilt fragments from fragmentList instead of creating new ones in getItem.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter

    {

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Called after each pager update; it acts only when the current page differs from
         * currenttab, then records the new page there.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem==currenttab){
                return;
            }else {
                setBtnColor(currentItem);
                imageMove(mViewPager.getCurrentItem());
                currenttab=mViewPager.getCurrentItem();
            }
        }


    }


}
