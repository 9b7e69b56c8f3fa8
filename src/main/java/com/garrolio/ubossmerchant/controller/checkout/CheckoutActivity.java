/*
 * Shows a merchant's checkout QR code and reports incoming payments. On create, the activity binds
 * its views, prepares a popup and a progress dialog, then asks the server for the shop id. The
 * reply builds shopPayUrl, which generateQrcode encodes and draws onto the background image,
 * keeping the result for the save button. Payment notices arrive either as JSON in the launching
 * intent or through EventBus on the main thread, and both routes end in showMsg.
 */
package com.garrolio.ubossmerchant.controller.checkout;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.myphotopicker.util.FileUtils;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.PayNotice;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.util.PhotoUtil;
import com.garrolio.ubossmerchant.util.PopupWindowUtil;
import com.garrolio.ubossmerchant.util.StringUtil;
import com.garrolio.ubossmerchant.view.PaySuccessDialog;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;
import com.garrolio.widget.view.UDialog;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends BaseActivity {

    private static final String TAG = "CheckoutActivity";
    /**
     * These four fields are package-private so the generated view binder can assign them. They are
     * null until ButterKnife.bind runs and again after unbind.
     */
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.btn_left) Button btn_back;
    @Bind(R.id.img_qrcode_bg) ImageView img_qrcode_bg;
    @Bind(R.id.btn_save) Button btn_save;

    private PopupWindowUtil popUtil;
    private PopupWindow popupWindow;
    private View parentView;
    private View itemView;
    private Button btn_iknow;
    private ImageView closePopup;
    private LinearLayout rl_popup;
    private TextView tv_checkouted_info;
    /**
     * Stays null until a QR code has been merged successfully, and saveQrcode does nothing while
     * it is null.
     */
    private Bitmap mergedQrcode;

    /**
     * Its only assignment is in the shop id response, so it stays empty until that reply parses.
     */
    private String shopPayUrl = "";

    private UDialog uDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Must run before init, which dereferences the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        tv_title.setText("买单收银");
        btn_back.setOnClickListener(clickListener);
        btn_save.setOnClickListener(clickListener);
        initPopupWindow();
        // Created before getShopId, which shows it at once.
        uDialog = new UDialog(this);
        getShopId();

        // Only an extra that passes StringUtil.jsonVerify is parsed with Gson and shown; otherwise
        // nothing is displayed at launch.
        String json = getIntent().getStringExtra("PAY_NOTICE");
        if (StringUtil.jsonVerify(json)){
            Gson gson = new Gson();
            PayNotice msg = gson.fromJson(json,PayNotice.class);
            showMsg(msg);
        }
    }

    /**
     * Fetches the shop id and builds shopPayUrl from it. The progress dialog is dismissed on both
     * the success and the error path. If the JSON can't be parsed, shopPayUrl stays "", no QR
     * code is drawn and the generic error is shown.
     */
    private void getShopId() {
        uDialog.show();
        StringBuilder urlSb = new StringBuilder("https://merchant.example/api/v1/");
        urlSb.append("admin/service_store/get_id");
        Log.i(TAG,"url=="+urlSb.toString());
        // Volley delivers both listeners on the main thread by default, so they touch uDialog and
        // the views directly.
        StringRequest request = new StringRequest(Request.Method.GET, urlSb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response=="+response);
                uDialog.dismiss();
                JSONObject root = null;
                try {
                    root = new JSONObject(response);
                    // Expects a body shaped like {"data":{"service_store_id":...}}. A missing key
                    // throws JSONException: the catch below shows the generic error.
                    JSONObject data = (JSONObject) root.get("data");

                    String shopId = data.getString("service_store_id");
                    Log.i(TAG,"shoopId=="+shopId);

                    // For a shopId of 42 the URL ends in "?ssid=42". This full string is the text
                    // the QR code encodes.
                    StringBuilder sb = new StringBuilder("https://merchant.example/");
                    sb.append("charges/pay_bill");
                    sb.append("?ssid=").append(shopId);
                    shopPayUrl = sb.toString();

                    Log.i(TAG,"shopPayUrl=="+shopPayUrl);
                    generateQrcode();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastShort(R.string.generic_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                uDialog.dismiss();
                VolleyErrorUtil.onErrorResponse(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HttpUtil.getHeader();
            }
        };

        // The request is only queued here, so getShopId returns before shopPayUrl is set.
        UBossApplication.addRequest(request);
    }

    /**
     * Draws the QR onto the bitmap currently shown in img_qrcode_bg, so that drawable must be a
     * BitmapDrawable. The result is kept in mergedQrcode for the save button.
     */
    private void generateQrcode(){
        if (!shopPayUrl.equals("")) { // 根据字符串生成二维码图片并显示在界面上，大小随屏幕宽度而定
            // Starts at 300 px for bucket 0. For example, a 1080-px-wide screen falls in bucket 1
            // and gets a 400 by 400 code, and a 1440-px-wide one gets 500.
            int qrSize = 300;
            if (getPhoneScreen() == 1){
                Log.e("cyan","getPhoneScreen()==1");
                qrSize = 400;
            }
            if (getPhoneScreen() == 2){
                Log.e("cyan","getPhoneScreen()==1");
                qrSize = 500;
            }

            Bitmap qrcodeBitmap = EncodingUtils.createQRCode(shopPayUrl,qrSize, qrSize, null);
            if (img_qrcode_bg == null){
                showToastShort("null");
            }else {
                BitmapDrawable bd = (BitmapDrawable) img_qrcode_bg.getDrawable();
                Bitmap bkgBitmap = bd.getBitmap();

                if (qrcodeBitmap != null){
                    // The merged bitmap both replaces the displayed image and is kept for saving.
                    // If encoding returned null, the plain background stays and mergedQrcode
                    // remains unset.
                    mergedQrcode = PhotoUtil.mergeBitmaps(bkgBitmap,qrcodeBitmap);
                    img_qrcode_bg.setImageBitmap(mergedQrcode);
                }
            }
        } else {
            showToastShort("二维码内容为空");
        }
    }

    /**
     * Buckets the default display's width in pixels: 0 below 1000, 1 from 1000 to 1439, and 2 from
     * 1440 up. Height is read and logged but does not affect the result.
     */
    private int getPhoneScreen(){
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Log.e("CheckoutActivity","screenWidth=="+screenWidth+"  screenHeight=="+screenHeight);

        if (screenWidth < 1000){
            return 0;
        }
        else if (screenWidth < 1440){
            return 1;
        }else {
            return 2;
        }
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(this);
        // A fresh, unattached inflation of the activity layout, used only as the anchor passed to
        // popPreview.
        parentView = getLayoutInflater().inflate(R.layout.activity_checkout, null);

        popUtil = new PopupWindowUtil(popupWindow,this);
        // PopupWindowUtil inflates item_checkout for the popup. The lookups below need these ids
        // in that layout, or the listener calls hit null views.
        itemView = popUtil.initPopupPreview(R.layout.item_checkout);

        rl_popup = (LinearLayout)itemView.findViewById(R.id.ll_popup);
        btn_iknow =  (Button)itemView.findViewById(R.id.btn_iknow);
        closePopup =  (ImageView)itemView.findViewById(R.id.img_close_checkout);
        tv_checkouted_info = (TextView)itemView.findViewById(R.id.tv_checkouted_info);
        btn_iknow.setOnClickListener(clickListener);
        closePopup.setOnClickListener(clickListener);
    }

    private void saveQrcode(){
        if (mergedQrcode != null){
            // FileUtils writes the bitmap under the name shopQrcode. The toast reports the album
            // folder, not the returned path.
            String path = FileUtils.saveBitmap(mergedQrcode,"shopQrcode");
            Log.i(TAG, "saveQrcode path::" + path);
            showToastShort("二维码已保存在"+FileUtils.UbossAlbumPath);
        }
    }

    /**
     * Shows the popup anchored to parentView and then fills in the info text. initPopupWindow must
     * have run first, since popUtil and the text view come from it.
     */
    public void showPopWindow(String info) {
        popUtil.popPreview(parentView,rl_popup);
        tv_checkouted_info.setText(info);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back leaves the activity, the close icon and the acknowledge button both dismiss the
            // popup, and save writes the merged code. Other ids are ignored.
            switch (v.getId()){
                case R.id.btn_left:
                    onBackPressed();
                    break;
                case R.id.img_close_checkout:
                case R.id.btn_iknow:
                    popupWindow.dismiss();
                    break;

                case R.id.btn_save:
                    saveQrcode();
                    break;
            }
        }
    };

    /**
     * EventBus invokes this on the main thread for each posted PayNotice, but only while the
     * activity is registered on the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultCallBack(PayNotice msg){
        Log.i(TAG,"onPayResultCallBack");
        showMsg(msg);
    }

    /**
     * A null notice is ignored. Each non-null one opens a new PaySuccessDialog with its message,
     * so several notices open several dialogs.
     */
    protected void showMsg(PayNotice msg){
        if (msg != null){
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(this,msg.getMessage());
            paySuccessDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus deliveries to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
