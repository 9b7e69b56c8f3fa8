/*
 * Drives the merchant home screen. On view creation it binds views, builds the feature grid and a
 * popup number pad, and queues banner and bank-card requests; each resume fetches the store name
 * again. A code reaches verify either from the QR scanner through onActivityResult or by typing on
 * the pad, and verify posts it to the server while a blocking dialog is shown. Network callbacks
 * write to views only while the bound fields are non-null, because onDestroyView unbinds them.
 * mView, mContext and indexActivity are set in onCreateView and read by later callbacks.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.bannersamples.banner.SimpleImageBanner;
import com.flyco.bannersamples.entity.BannerItem;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.BaseItemAdapter;
import com.garrolio.ubossmerchant.adapter.ImageAdapter;
import com.garrolio.ubossmerchant.adapter.IndexItemAdapter;
import com.garrolio.ubossmerchant.adapter.KeyboardAdapter;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.ShopManagement.ShopActivity;
import com.garrolio.ubossmerchant.controller.checkout.CheckoutActivity;
import com.garrolio.ubossmerchant.controller.index.ConsumeManagement.ConsumeManageActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.AddBankCardActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.BankCardManageActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.IncomeManageActivity;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductManagementActivity;
import com.garrolio.ubossmerchant.controller.message.WebActivity;
import com.garrolio.ubossmerchant.model.BankItem;
import com.garrolio.ubossmerchant.model.Banner;
import com.garrolio.ubossmerchant.model.Link;
import com.garrolio.ubossmerchant.model.ServiceStore;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.util.PopupWindowUtil;
import com.garrolio.ubossmerchant.view.Dialog;
import com.garrolio.ubossmerchant.view.UGridView;
import com.garrolio.widget.view.UDialog;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Fragment implements View.OnTouchListener {

    private final String TAG = "IndexFragment";
    private PopupWindow popupWindow;
    @Bind(R.id.tv_store_name)
    TextView tv_store_name;
    private View itemView, parentView;
    private PopupWindowUtil popUtil;
    @Bind(R.id.viewpager_slide_show)
    SimpleImageBanner viewpager_slide_show;

    @Bind(R.id.rl_main_index_top)
    RelativeLayout layout_top;

    @Bind(R.id.et_promo_code)
    EditText et_promo_code;

    @Bind(R.id.gv_items)
    UGridView gv_items;

    private PopupWindow mPopupWindow;
    private LinearLayout rl_popup;
    private Activity indexActivity;
    private View mView;
    private Context mContext;

    /**
     * Parallel to itemNames and mCls: a grid position picks the icon, the label and the target
     * activity, so all three arrays must keep the same length and order.
     */
    private int[] icons = {R.mipmap.shouyiguanli, R.mipmap.xiaofeiguanli1, R.mipmap.shangpingguanli, R.mipmap.dianpu, R.mipmap.yinhanka};

    /**
     * Twelve pad keys in grid order: index 9 is the verify key, 10 is zero and 11 is delete,
     * matching the branches in the pad listener. item_click_icons must keep the same order because
     * it holds the pressed image of each key.
     */
    private int[] item_icons = {R.mipmap.one_normal, R.mipmap.two_normal, R.mipmap.three_normal, R.mipmap.four_normal, R.mipmap.five_normal,
            R.mipmap.six_normal, R.mipmap.seven_normal, R.mipmap.eight_normal, R.mipmap.nine_normal, R.mipmap.yanzheng,
            R.mipmap.zero_normal, R.mipmap.shanchu};

    private int[] item_click_icons = {R.mipmap.one_select, R.mipmap.two_select, R.mipmap.three_select, R.mipmap.four_select, R.mipmap.five_select,
            R.mipmap.six_select, R.mipmap.seven_select, R.mipmap.eight_select, R.mipmap.nine_select, R.mipmap.yanzheng,
            R.mipmap.zero_select, R.mipmap.shanchu_selsct};

    private String[] itemNames = {"收益管理", "消费管理", "商品管理", "门店管理", "银行卡"};

    private Class[] mCls = {IncomeManageActivity.class, ConsumeManageActivity.class, ProductManagementActivity.class
            , ShopActivity.class, BankCardManageActivity.class};
    private ImageAdapter mImageAdapter;
    private UDialog mDialog;
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_main_index, container, false);
        ButterKnife.bind(this, mView);
        // initView runs before indexActivity and mContext are assigned, so it calls getContext()
        // directly. mContext is only read later, from verify and the scan intent.
        initView();
        indexActivity = getActivity();
        mContext = getContext();
        return mView;
    }


    /**
     * Reads indexActivity and mContext, so it can only run after onCreateView. showPopWindow needs
     * this method to have run first, because it uses popUtil, parentView and rl_popup.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(mContext);
        parentView = indexActivity.getLayoutInflater().inflate(R.layout.activity_index, null);

        popUtil = new PopupWindowUtil(popupWindow, indexActivity);
        itemView = popUtil.initPopupPreview(R.layout.item_checkout);

        rl_popup = (LinearLayout) itemView.findViewById(R.id.ll_popup);
    }

    public void showPopWindow(String info) {
        popUtil.popPreview(parentView, rl_popup);
    }

    /**
     * 扫描二维码，结果在 onActivityResult 中验证
     */
    private void scanQrcode() {
        // Request code 0 is not checked on return; onActivityResult acts on the result code alone.
        Intent openCameraIntent = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(openCameraIntent, 0);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        // Only RESULT_OK is handled; a cancelled scan or any other code falls through with nothing
        // shown. The scanner's text is read from the "result" extra and passed straight to verify.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                Log.e("onActivityResult", "scanResult==" + scanResult);
                verify(scanResult);
                break;
        }
    }

    /**
     * 验证消费码
     */
    private void verify(String scanResult) {
        // The dialog is shown first, and each branch below dismisses it: at once for an empty
        // code, otherwise in the success or error listener.
        mDialog.show();
        if ("".equals(scanResult)) {
            mDialog.dismiss();
            Toast.makeText(mContext, "二维码内容为空", Toast.LENGTH_SHORT).show();
        } else {
            // The request body is a single "code" field holding the scanned or typed text.
            JSONObject json = new JSONObject();
            try {
                json.put("code", scanResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder("https://merchant-api.example/api/v1/");
            sb.append("admin/verify_codes/verify");
            Log.i("verify", "url==" + sb.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, sb.toString(), json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A success reply is only logged. The pad text and mCodeValue are left
                            // as they were.
                            Log.i("verify", "json==" + jsonObject.toString());
                            Log.e("verify", "消费验证成功！");
                            mDialog.dismiss();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // networkResponse is null when no HTTP reply arrived, for example on a timeout
                    // or with no connection, so such failures only close the dialog.
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    mDialog.dismiss();
                    if (networkResponse != null) {
                        int statusCode = networkResponse.statusCode;
                        Log.e("VolleyError", "statusCode==" + statusCode);
                        byte[] buf = networkResponse.data;
                        if (buf != null) {
                            String msg = new String(networkResponse.data);
                            Log.i("VolleyError", "msg==" + msg);
                            try {
                                // The error body is parsed as JSON with errmsg and errid fields.
                                // errmsg is toasted only for errid 422005; any other id, or a body
                                // that cannot be parsed, is only logged. The application context
                                // is used for the toast so that it does not depend on the fragment
                                // still being attached.
                                JSONObject json = new JSONObject(msg);
                                String errmsg = json.get("errmsg").toString();
                                if ("422005".equals(json.getString("errid"))) {
                                    Toast.makeText(UBossApplication.getContext(), errmsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return HttpUtil.getHeader();
                }
            };
            UBossApplication.addRequest(request);
        }


    }

    @TargetApi(21)
    private void initView() {

        mDialog = new UDialog(getContext());
        // Runs the Runnable carried in msg.obj on the thread that created the handler, here the
        // main thread. Any message sent to mHandler must set obj to a Runnable, or the cast throws
        // ClassCastException.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                ((Runnable) msg.obj).run();
            }
        };

        IndexItemAdapter itemAdapter = new IndexItemAdapter(icons, itemNames);
        itemAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos is the grid position; for example, 3 opens ShopActivity through the Class
                // overload of startActivity below.
                startActivity(mCls[pos]);
            }
        });
        gv_items.setAdapter(itemAdapter);

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard, null);
        GridView gv_board = (GridView) contentView.findViewById(R.id.gv_keyboard);
        ImageView img_collapse = (ImageView) contentView.findViewById(R.id.img_collapse);

        final KeyboardAdapter keyboardAdapter = new KeyboardAdapter(getContext(), item_icons, item_click_icons);
        keyboardAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // 11: delete, 9: verify, others: digits (position 10 is zero)
                if (pos == 11) {
                    // Deleting from an empty code does nothing.
                    if (mCodeValue.length() > 0) {
                        mCodeValue = mCodeValue.substring(0, mCodeValue.length() - 1);
                        et_promo_code.setText(mCodeValue);
                    }
                } else if (pos == 9) {
                    // The verify key sends the whole typed code. mCodeValue is not cleared
                    // afterwards, so further keys append to it.
                    verify(mCodeValue);
                } else {
                    // Maps positions 0–8 to digits 1–9 and position 10 to 0: (10 + 1) % 11 = 0,
                    // while (3 + 1) % 11 = 4 for the fourth key.
                    int num = (pos + 1) % 11;
                    mCodeValue += String.valueOf(num);
                    et_promo_code.setText(mCodeValue);
                }
            }
        });
        gv_board.setAdapter(keyboardAdapter);
        // The pad popup fills the screen and is shown from onTouch when the code field is touched.
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);

        // TYPE_NULL keeps the system keyboard from opening for this field, so text enters only
        // through the pad and mCodeValue stays the single source of the shown text.
        et_promo_code.setInputType(InputType.TYPE_NULL);

        et_promo_code.setOnTouchListener(this);
        img_collapse.setOnTouchListener(this);
        // Starts empty, so the first delete sees length 0 and the first digit is not appended to
        // null.
        mCodeValue = "";

        // Both requests are queued once per view creation; the store name is fetched separately in
        // onResume.
        getBanner();
        checkBankCard();

    }


    private String mCodeValue;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is closed before unbind sets the bound fields to null. loadBanner and
        // loadStoreInfo check those fields for null when replies arrive late.
        mPopupWindow.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touching the code field opens the pad over the whole fragment and disables mView; any
        // other registered view, here the collapse image, closes the pad. Returning false leaves
        // the event to the view's own handling.
        if (view == et_promo_code) {
            mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
            mView.setEnabled(false);
        } else {
            mPopupWindow.dismiss();
        }
        return false;
    }

    /**
     * Reassigned by both getBanner and checkBankCard, so it refers to whichever of the two
     * requests was built last.
     */
    private ObjectRequest request;

    /**
     * 获取滚动图的信息
     */
    public void getBanner() {
        request = new ObjectRequest(Request.Method.GET, "https://merchant-api.example/api/v1/admin/index_banners",
                new ObjectRequest.Callback<List<Banner>>(getContext(), Banner.class) {
                    @Override
                    public void success(final List<Banner> data) {
                        loadBanner(data);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        UBossApplication.addRequest(request);
    }

    protected void loadBanner(final List<Banner> data) {
        // Nothing is shown for a null or empty list, or when the view is already unbound.
        // Scrolling starts right after the images are set.
        if (data != null && data.size() > 0 && viewpager_slide_show != null) {

            viewpager_slide_show.setSource(getBannersUrl(data)).startScroll();
            viewpager_slide_show.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // getBannersUrl keeps list order, so the clicked position indexes the same
                    // Banner in data; for example, position 2 opens the third banner's avatar
                    // link.
                    String url = data.get(position).getAvatar_link();
                    // The link is passed to WebActivity as Gson JSON in the "link" extra, with an
                    // empty first constructor argument.
                    Link link = new Link("", url);
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", new Gson().toJson(link));
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick({R.id.ll_scan, R.id.ll_shouyin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan:
                scanQrcode();
                break;
            case R.id.ll_shouyin:
                startActivity(CheckoutActivity.class);
                break;

        }
    }


    /**
     * Overload taking a class, used by the grid and the checkout row; it builds an explicit intent
     * from the fragment's context.
     */
    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        startActivity(intent);
    }

    /**
     * Copies only each banner's image URL into a new BannerItem, keeping input order. data must
     * not be null; loadBanner checks this before calling.
     */
    public static ArrayList<BannerItem> getBannersUrl(List<Banner> data) {

        ArrayList<BannerItem> list = new ArrayList<>();
        for (Banner banner : data) {
            BannerItem item = new BannerItem();
            item.imgUrl = banner.getAvatar_url();
            list.add(item);
        }
        return list;
    }

    protected void getStoreInfo() {

        // Runs on every onResume, so the store name and the push setting are read again each time
        // the fragment returns to the front.
        storeInfoRequest = new ObjectRequest(Request.Method.GET, "https://merchant-api.example/api/v1/admin/service_store"
                , new ObjectRequest.Callback<ServiceStore>(getContext(), ServiceStore.class) {
            @Override
            public void success(ServiceStore data) {
                loadStoreInfo(data);
            }

            @Override
            public void onFinish() {

            }
        });
        UBossApplication.addRequest(storeInfoRequest);
    }

    protected void loadStoreInfo(ServiceStore data) {

        // Skipped when the view is unbound, so a reply after onDestroyView changes nothing. The
        // push flag is stored under a preferences name equal to the saved "login" value and
        // defaults to true, so push is opened unless it was turned off for that login.
        if (tv_store_name != null) {
            String LOGIN = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");
            tv_store_name.setText(data.getStore_name());
            boolean MSG_PUSH_STATUS = LocalDataUtil.ReadBoolean(LOGIN, "MSG_PUSH_STATUS", true);
            if (MSG_PUSH_STATUS) {
                ((UBossApplication) getActivity().getApplication()).openPush();
            }

        }
    }

    private ObjectRequest storeInfoRequest;

    @Override
    public void onResume() {
        super.onResume();
        // Loading store info here instead of in initView refreshes it after the user returns from
        // other screens such as ShopActivity.
        getStoreInfo();
    }


    protected void checkBankCard() {

        // The reply goes to loadData, which decides whether the bind-card dialog appears.
        request = new ObjectRequest(Request.Method.GET,
                "https://merchant-api.example/api/v1/admin/bank_cards", new ObjectRequest.Callback<List<BankItem>>
                (getContext(), BankItem.class) {
            @Override
            public void success(List<BankItem> data) {
                loadData(data);
            }

            @Override
            public void onFinish() {

            }
        });
        UBossApplication.addRequest(request);
    }

    protected void loadData(List<BankItem> data) {

        // Both a null and an empty card list bring up a dialog that cannot be dismissed without
        // acting on it. This check runs once per view creation. A list arriving after the fragment
        // has left its activity has no context to show it in, and is dropped.
        if ((data == null || data.size() == 0) && getContext() != null) {

            Dialog dialog = new Dialog(getContext());
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getContext(), AddBankCardActivity.class));
                }
            });
            dialog.setContent("绑定银行卡,开通\"直接到账服务\"服务");
            dialog.setBtnTxt("去绑定银行卡");
            dialog.show();
            dialog.setCancelable(false);
        }
    }

}
