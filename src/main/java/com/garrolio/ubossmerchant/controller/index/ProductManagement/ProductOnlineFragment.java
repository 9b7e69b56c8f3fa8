/*
 * Shows the merchant's published products in a one-column list and lets each row be taken offline.
 * The product JSON in the fragment arguments is turned into Product objects by parseProducts,
 * which the to-be-online tab also uses. The adapter then points the static OnLineData at that same
 * list. Tapping a row opens ProductDetailsActivity with the product id. The row button sends a
 * PATCH request, moves the product into ProductOfflineFragment.offLineData, removes it here and
 * sets the static isChangeStatus flag; later onCreate and onStart calls read that flag and take
 * OnLineData instead of the arguments.
 */
package com.garrolio.ubossmerchant.controller.index.ProductManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Product;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.volley.BitmapLruCache;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOnlineFragment extends Fragment {
    private static final String TAG = "ProductOnline";
    /**
     * Rows shown by the adapter and read by the row click listener to find the product id;
     * replaced in onCreate and onStart.
     */
    private ArrayList<Product> data = new ArrayList<>();
    /**
     * Static list shared with the to-be-online tab, which appends newly published products to it;
     * the adapter constructor makes it the same list object as data, and getItemCount reports its
     * size.
     */
    public static ArrayList<Product> OnLineData = new ArrayList<>();
    private Context context;
    private static Handler handler;
    private ProductManagementAdapter mAdapter;
    /**
     * Static flag set by the button on either tab; once true, onCreate and onStart use OnLineData
     * rather than the argument JSON.
     */
    public static boolean isChangeStatus = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Precondition: the fragment must be created with an arguments bundle that holds the
        // product JSON under "onLineData".
        String strData = this.getArguments().getString("onLineData");
        // After a status change the static list already holds the current rows, including products
        // published from the other tab, so it is used as-is instead of the argument JSON, which no
        // longer matches.
        if (isChangeStatus){
            data = OnLineData;
        }else{
            data = parseProducts(strData);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart() OnLineData size=="+OnLineData.size());
        // Repeats the onCreate choice for a fragment that existed before a status change, then
        // redraws the rows if the view has been built.
        if (isChangeStatus){
            data = OnLineData;
            Log.e(TAG, "isChangeStatus");
        }
        if (mAdapter!=null)
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Each array element must carry product_image_url, product_name, sold_amount, id and
     * product_created_at. On a JSONException (bad text or a missing key) the stack trace is
     * printed and the products parsed so far are returned, so the result may be partial or empty.
     */
    public static ArrayList parseProducts(String strData){
        ArrayList<Product> data = new ArrayList<>();
        try {
            JSONArray productsArr = new JSONArray(strData);
            for(int i = 0; i < productsArr.length(); i++) {
                JSONObject json = (JSONObject) productsArr.get(i);
                Product product = new Product();
                product.setPhotoPath(json.getString("product_image_url"));
                product.setName(json.getString("product_name"));
                product.setSales(json.getString("sold_amount"));
                product.setId(json.getString("id"));

                String date = json.getString("product_created_at");
                // Keeps characters 5 to 9 of the timestamp, so a value shaped
                // "YYYY-MM-DDThh:mm:ss" becomes "MM-DD". A string shorter than 10 characters
                // throws StringIndexOutOfBoundsException, which the JSONException catch does not
                // handle.
                date = date.substring(5,10);
                product.setDate(date);
                data.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_online,container,false);

        // An empty list reveals the placeholder text, but the RecyclerView below is still set up.
        if (data.size() == 0){
            Log.e(TAG, "没有数据");
            TextView tv_none_product = (TextView)view.findViewById(R.id.tv_none_product);
            tv_none_product.setVisibility(View.VISIBLE);
        }
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_online);
        // A grid with one column lays the rows out as a vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context,1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Building the adapter also makes the static OnLineData the same list as data.
        mAdapter = new ProductManagementAdapter(context,data);
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from getLayoutPosition at click time and indexes data, the
                // same list the offline button removes from.
                String id = data.get(position).getId();
                Intent intent = new Intent(context,ProductDetailsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    /**
     * Item count comes from the static OnLineData, while bound values come from the fragment's
     * data; the two agree because the constructor makes them one list.
     */
    public class ProductManagementAdapter extends RecyclerView.Adapter<ProductManagementAdapter.ViewHolder> {
        private static final String TAG = "ProductAdapter";
        Context mContext;
        /**
         * These hold the views of the row bound most recently; onBindViewHolder reassigns them for
         * every row, so they are only meaningful inside that call.
         */
        NetworkImageView img_product;
        TextView tv_product_name;
        TextView tv_sales;
        Button btn_offline;
        int pageIndex;
        TextView tv_date;
        private OnItemClickLitener mOnItemClickLitener;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        public ProductManagementAdapter(Context context, ArrayList myDataset) {
            // the adapter works directly on the shared static list
            ProductOnlineFragment.OnLineData = myDataset;
            mContext = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;

            public ViewHolder(View v) {
                super(v);
                mView = v;
            }
        }

        @Override
        public ProductManagementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_management, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Views are looked up on every bind instead of being cached in the ViewHolder.
            tv_product_name = (TextView) holder.mView.findViewById(R.id.tv_product_name);
            tv_sales = (TextView) holder.mView.findViewById(R.id.tv_sales);
            img_product = (NetworkImageView)holder.mView.findViewById(R.id.img_product);
            btn_offline = (Button)holder.mView.findViewById(R.id.btn_offline);
            tv_date = (TextView)holder.mView.findViewById(R.id.tv_sale_date);

            // The click listener is attached only if one was set before binding.
            if (mOnItemClickLitener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView,pos);
                    }
                });
            }
            btn_offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than using the bound position,
                    // because earlier removals shift rows. NO_POSITION means the row is leaving
                    // the adapter, so the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The request is only queued here, and the lists change at once without
                    // waiting for the server. The product is added to the offline list before
                    // removal so that get(pos) still finds it; for example, removing pos 2 of 5
                    // rows leaves 4, and notifyItemRemoved animates just that row.
                    offLine(OnLineData.get(pos).getId());
                    ProductOfflineFragment.offLineData.add(OnLineData.get(pos));
                    isChangeStatus = true;
                    OnLineData.remove(pos);
                    mAdapter.notifyItemRemoved(pos);
                }
            });
            // Guards the lookup at position when the list is empty.
            if (data.size() > 0)
            {
                Product product = data.get(position);
                setImageUrl(product.getPhotoPath(),img_product);

                tv_product_name.setText(product.getName());
                tv_sales.setText(product.getSales());
                tv_date.setText(product.getDate());
            }
        }

        @Override
        public int getItemCount() {
            return OnLineData.size();
        }
    }

    /**
     * Sends PATCH to the product's change_status path with status=unpublish, with the id appended
     * as-is. Success shows a toast and failures go to VolleyErrorUtil; getHeaders adds
     * HttpUtil.getHeader() to the request.
     */
    private void offLine(String id){
        Log.i(TAG, "offLine()");

        StringBuilder sb = new StringBuilder("https://merchant-api.example/api/v1/");
        sb.append("admin/service_products/").append(id).append("/change_status?status=unpublish");

        Log.i(TAG, "url=="+sb.toString());
        StringRequest offLineRequest = new StringRequest(Request.Method.PATCH,
                sb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(context,"下线成功！",Toast.LENGTH_SHORT).show();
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
        // Queued on the application's shared queue; this method returns before any response
        // arrives.
        UBossApplication.addRequest(offLineRequest);
    }
    public static void setImageUrl(String url,NetworkImageView img_product){
        // A new ImageLoader and a new BitmapLruCache sized 10*1024*1024 = 10,485,760 are created
        // on every call.
        ImageLoader imLoader = new ImageLoader(UBossApplication.mRequestQueue,new BitmapLruCache(10*1024*1024));
        // The same placeholder image is shown while loading and when loading fails.
        img_product.setDefaultImageResId(R.mipmap.morendianputouxiang);
        img_product.setErrorImageResId(R.mipmap.morendianputouxiang);
        img_product.setImageUrl(url,imLoader);
    }
}
