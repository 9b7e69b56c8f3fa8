/*
 * Shows one store's profile screen. On creation it binds the views, sets up the title bar and
 * click handling, then fetches the store record over HTTP with Volley. setShopInfo parses the
 * response into the static shop object and the phones list, fills the text and image views, and
 * either starts the banner carousel or reveals the no-banner image. Tapping the phone icon lists
 * the parsed numbers in a dialog and places a call if CALL_PHONE is granted. The right title
 * button opens ChangeShopInforActivity and closes this screen.
 */
package com.garrolio.ubossmerchant.controller.ShopManagement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.bannersamples.banner.SimpleImageBanner;
import com.flyco.bannersamples.entity.BannerItem;
import com.flyco.bannersamples.utils.T;
import com.flyco.bannersamples.utils.ViewFindUtils;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Shop;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductOnlineFragment;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;
import com.garrolio.widget.view.UDialog;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity {

    private static final String TAG = "ShopActivity";

    @Bind(R.id.btn_left)
    Button btn_left;
    @Bind(R.id.btn_right)
    Button btn_modify;
    @Bind(R.id.tv_title)
    TextView tv_title;


    @Bind(R.id.shop_banner)
    SimpleImageBanner shop_banner;

    @Bind(R.id.img_shop_portrait)
    NetworkImageView img_shop_portrait;
    @Bind(R.id.img_location)
    ImageView img_location;
    @Bind(R.id.img_phone)
    ImageView img_phone;
    @Bind(R.id.img_open_time)
    ImageView img_open_time;
    @Bind(R.id.img_qrcode)
    NetworkImageView img_qrcode;
    @Bind(R.id.img_no_banners)
    ImageView img_no_banners;

    @Bind(R.id.tv_shop_name)
    TextView tv_shop_name;
    @Bind(R.id.tv_shop_introduction)
    TextView tv_shop_introduction;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_open_time)
    TextView tv_open_time;

    private View decorView;
    private Context context;

    /**
     * Static, so the record filled by setShopInfo is shared across instances and can be read by
     * the static getBannersUrl. ShopBanner objects are created as inner instances of it.
     */
    public static Shop shop = new Shop();

    private ArrayList<String> bannersPath = new ArrayList<>();
    /**
     * Dialog items are built from this list in order, so the index passed to onSelect maps
     * straight back to an entry here. The list stays empty until a response is parsed.
     */
    private ArrayList<String> phones = new ArrayList<>();

    private DisplayMetrics dm;

    private Context mContext;

    private UDialog uDialog;

    /**
     * ButterKnife.bind must run before init, because init dereferences the bound buttons and
     * views. The request is sent last, so the click handlers already exist when data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);

        mContext = this;
        init();

        getShopInfo();
    }

    private void init() {
        decorView = getWindow().getDecorView();
        dm = getResources().getDisplayMetrics();


        // The right title button is reused as the edit action: its text is replaced and any
        // compound drawable is cleared.
        btn_modify.setVisibility(View.VISIBLE);
        btn_modify.setText("编辑");
        btn_modify.setCompoundDrawables(null, null, null, null);
        tv_title.setText("门店管理");

        btn_modify.setOnClickListener(clickListener);
        img_phone.setOnClickListener(clickListener);
        btn_left.setOnClickListener(clickListener);
        btn_modify.setOnClickListener(clickListener);

    }

    /**
     * Dispatches on the view id. The edit branch calls finish, so this screen does not stay on the
     * back stack beneath the edit screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_phone:
                    phoneCall();
                    break;
                case R.id.btn_left:
                    onBackPressed();
                    break;
                case R.id.btn_right:
                    Log.i(TAG, "modified");
                    Intent intent = new Intent(ShopActivity.this, ChangeShopInforActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * which is the tapped item's index in the array built from phones. Without CALL_PHONE the call
     * is skipped and only a toast is shown; no permission request is made here.
     */
    DialogInterface.OnClickListener onSelect = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phones.get(which));
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "请开启通话权限", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(intent);
        }
    };


    /**
     * The sized array lets toArray fill it in place. If no response has been parsed yet, the
     * dialog opens with no items.
     */
    private void phoneCall() {
        String[] phoneArr = new String[phones.size()];
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("拨打电话")
                .setItems(phones.toArray(phoneArr), onSelect)
                .create();
        dialog.show();
    }


    /**
     * Finds the banner through the decor view, using the same id as the bound shop_banner. It
     * feeds the banner the items from getBannersUrl and starts auto-scroll. A tap only shows the
     * item position in a short toast.
     */
    private void startShopBanner() {

        SimpleImageBanner sib = (SimpleImageBanner) ViewFindUtils.find(decorView, R.id.shop_banner);
        sib.setSource(getBannersUrl()).startScroll();
        sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                T.showShort(mContext, "position--->" + position);
            }
        });

    }


    void getShopInfo() {

        // The progress dialog is dismissed in both the success and the error callback, so it does
        // not outlive a failed request.
        uDialog = new UDialog(ShopActivity.this);
        uDialog.show();

        StringBuilder sb = new StringBuilder("https://merchant-api.example/api/v1/");
        sb.append("admin/service_store");
        Log.i(TAG, "url==" + sb.toString());
        StringRequest request = new StringRequest(Request.Method.GET, sb.toString(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        uDialog.dismiss();
                        Log.i(TAG, "response==" + response);
                        setShopInfo(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                uDialog.dismiss();
                VolleyErrorUtil.onErrorResponse(error);
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HttpUtil.getHeader();
            }
        };

        // Hands the request to the application-wide queue. The callbacks run later and write to
        // this activity's fields and views.
        UBossApplication.addRequest(request);

    }


    /**
     * Expects {"data": {...}}. A missing key or wrong type throws JSONException and skips
     * everything after it, including all view updates. The generic error is then shown.
     */
    void setShopInfo(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = (JSONObject) root.get("data");
            // The four address parts are joined without separators. For example, province A, city
            // B, area C and street D give ABCD.
            StringBuilder sb_location = new StringBuilder();
            String provice = data.getString("province");
            String city = data.getString("city");
            String aera = data.getString("area");
            String street = data.getString("street");
            sb_location.append(provice);
            sb_location.append(city);
            sb_location.append(aera);
            sb_location.append(street);

            StringBuilder sb_time = new StringBuilder();
            String openHour = data.getString("begin_hour");
            String openMinute = data.getString("begin_minute");
            String closeHour = data.getString("end_hour");
            String closeMinute = data.getString("end_minute");
            // Fields are joined as given, with no zero padding. Begin 9 and 00 with end 18 and 30
            // give 9:00-18:30.
            sb_time.append(openHour).append(":").append(openMinute).append("-").append(closeHour).append(":").append(closeMinute);

            //1获取store_banners的jsonArr
            JSONArray bannersArr = (JSONArray)data.get("store_banners");
            //2遍历arr，把单个banner解析后放入arrlist中
            ArrayList<Shop.ShopBanner> banners = new ArrayList<>();
            for (int i = 0; i < bannersArr.length(); i++) {
                JSONObject json = (JSONObject)bannersArr.get(i);
                // ShopBanner is an inner class, so each instance is created against the static
                // shop.
                Shop.ShopBanner banner = shop.new ShopBanner();
                banner.setId(json.getString("advertisement_id"));
                banner.setUrl(json.getString("advertisement_image_url"));
                banners.add(banner);
            }
            //3获取store_phones的arr
            JSONArray phoneJsonArr = (JSONArray)data.get("store_phones");
            for (int i = 0; i < phoneJsonArr.length(); i++) {
                JSONObject json = (JSONObject)phoneJsonArr.get(i);
                String area_code = json.getString("area_code");
                // org.json's getString returns the text null for a JSON null, so both that and the
                // empty string are skipped. Area code and fixed line are joined with no separator:
                // 021 and 5555 give 0215555.
                if(!"".equals(area_code)&& !"null".equals(area_code) ){
                    StringBuilder sb = new StringBuilder();
                    sb.append(area_code);
                    sb.append(json.getString("fixed_line"));
                    phones.add(sb.toString());
                }
                // The mobile number is checked on its own, so one record can add zero, one or two
                // entries.
                String mobilePhone = json.getString("phone_number");
                if(!"".equals(mobilePhone)&& !"null".equals(mobilePhone) ){
                    phones.add(mobilePhone);
                }
                // If no record gave a number, one empty entry is added after the last record so the
                // call dialog has an item. With an empty store_phones array the loop never runs and
                // the list stays empty.
                if (phones.size() == 0 && i == phoneJsonArr.length() - 1) {
                    phones.add("");
                }
            }
            Log.e(TAG, "phones==" + phones.toString());
            // The parsed values are stored in shop first. The view updates below read them back
            // from shop, not from the JSON.
            shop.setShopPortrait(data.getString("store_cover"));

            shop.setName(data.getString("store_name"));
            shop.setShopIntroduction(data.getString("store_short_description"));
            shop.setAddress(sb_location.toString());
            shop.setProvice(provice);
            shop.setCity(city);
            shop.setArea(aera);
            shop.setStreet(street);
            shop.setOpenTime(sb_time.toString());
            shop.setBanners(banners);
            shop.setPhoneNumber(phones);
            shop.setPhoneJsonArr(phoneJsonArr);
            shop.setQrcode(data.getString("qrcode_url"));

            // Both images are loaded from their URLs through ProductOnlineFragment.setImageUrl
            // into the NetworkImageViews.
            ProductOnlineFragment.setImageUrl(shop.getShopPortrait(), img_shop_portrait);
            tv_shop_name.setText(shop.getName());
            tv_shop_introduction.setText(shop.getShopIntroduction());
            tv_location.setText(shop.getAddress());
            tv_open_time.setText(shop.getOpenTime());
            ProductOnlineFragment.setImageUrl(shop.getQrcode(), img_qrcode);

            // An empty store_banners array leaves the carousel unstarted and shows img_no_banners
            // instead.
            if(shop.getBanners().size() > 0){
                startShopBanner();
            }else{
                img_no_banners.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSON errors are caught here. Any other exception thrown during parsing or view
            // updates propagates out of the response callback.
            showToastShort(R.string.generic_error);
        }
    }

    //指定二维码图片的宽高，生成二维码图片且显示出来
    private void addQrcode(){
        String contentString = shop.getQrcode();
        Log.i(TAG, "qrcode url==" + contentString);
        if(!contentString.equals("")){
            Bitmap qrCodeBitmap = EncodingUtils.createQRCode(contentString, 350, 350, null);
            img_qrcode.setImageBitmap(qrCodeBitmap);
        }else{
            showToastShort("二维码数据不能为空");
        }
    }



    /**
     * Builds one BannerItem per stored ShopBanner in list order, copying the image URL and leaving
     * the title empty. With no banners it returns an empty list.
     */
    public static ArrayList<BannerItem> getBannersUrl() {

        ArrayList<BannerItem> list = new ArrayList<>();
        ArrayList<Shop.ShopBanner> banners = shop.getBanners();
        for (int i = 0; i < banners.size(); i++) {
            BannerItem item = new BannerItem();
            Shop.ShopBanner banner = banners.get(i);
            item.imgUrl = banner.getUrl();
            item.title = "";
            list.add(item);
        }

        return list;
    }
}
