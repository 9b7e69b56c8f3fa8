/*
 * Shows the offline product list as a one-column RecyclerView and lets each row be published or
 * opened. The list is parsed from the offLineData argument by ProductOnlineFragment.parseProducts,
 * unless isChangeStatus is set, in which case the static offLineData list is reused. The adapter
 * constructor points offLineData at the same list as data, so both names refer to one list. The
 * publish button shrinks that list and grows ProductOnlineFragment's static OnLineData. Tapping a
 * row starts ProductDetailsActivity with the product id.
 */
package com.garrolio.ubossmerchant.controller.index.ProductManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.volley.toolbox.NetworkImageView;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Product;

import java.util.ArrayList;

public class ProductOfflineFragment extends Fragment{
    ProductManagementAdapter mAdapter;

    private static final String TAG="ProductOffline";
	/**
	 * Static, so it outlives fragment instances; once the adapter is built it is the same list
	 * object as data.
	 */
	public static ArrayList<Product> offLineData =new ArrayList<>();
    public static boolean isChangeStatus =false;
	
    ArrayList<Product> data=new ArrayList<>();
    Context context;
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context=getActivity();
        Log.e(TAG,"onCreate Offline");
        String strData =getArguments().getString("offLineData");
        // When set, the static list is reused as it stands, so in-memory moves are kept instead of
        // reparsing the arguments.
        if(isChangeStatus){
             data= offLineData;
        }else{
            data= ProductOnlineFragment.parseProducts(strData);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart() offLineData size==" + offLineData.size());
        // Refreshes the rows on each start, since the shared static list may have changed while
        // the fragment was not shown.
        if(mAdapter !=null){
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_online, container,false);
        // The empty notice is decided once, when the view is built; removing the last row later
        // does not show it.
        if(data.size()==0){
            TextView tv_none_product =(TextView)view.findViewById(R.id.tv_none_product);
            tv_none_product.setVisibility(View.VISIBLE);
        }
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_online);

        // 使用线性布局管理器
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context,1);
        // A one-column grid lays the rows out like a vertical list.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ProductManagementAdapter(context, data);


        mRecyclerView.setAdapter(mAdapter);
        // Row taps open the details of the product at the tapped position in data, which is the
        // same list the adapter reads.
        mAdapter.setOnItemClickLitener(new ProductOnlineFragment.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String id=data.get(position).getId();
                Intent intent =new Intent(ProductOfflineFragment.this.context, ProductDetailsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        return view;

    }
    /**
     * Adapter over the static offLineData; its constructor replaces that static field with the
     * list passed in.
     */
    class ProductManagementAdapter extends RecyclerView.Adapter<ProductManagementAdapter.ViewHolder> {

        private static final String TAG = "ProductAdapter";
        /**
         * These view fields are overwritten on every bind, so they only ever point at the most
         * recently bound row.
         */
        NetworkImageView img_product;
        TextView tv_product_name;
        TextView tv_sales;
        TextView tv_date;
        Button btn_offline;
        Context mContext;
        int pageIndex;

        private ProductOnlineFragment.OnItemClickLitener mOnItemClickLitener;
        public class ViewHolder extends RecyclerView.ViewHolder {
            // 各种布局中的组件
            public View mView;

            public ViewHolder(View v) {
                super(v);

                //获取组件
                mView = v;
            }
        }

        // 提供一个外接口以使用更改Adapter的数据
        public ProductManagementAdapter(Context context, ArrayList myDataset) {
            offLineData = myDataset;
            mContext = context;
        }
        public void setOnItemClickLitener(ProductOnlineFragment.OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        // 创建View，被LayoutManager所用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_management, parent, false);
            return new ViewHolder(view);

        }

        // 替换View里面的内容
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            tv_product_name = ((TextView) (holder.mView.findViewById(R.id.tv_product_name)));
            tv_sales = ((TextView) (holder.mView.findViewById(R.id.tv_sales)));
            img_product = ((NetworkImageView) (holder.mView.findViewById(R.id.img_product)));
            tv_date=((TextView)holder.mView.findViewById(R.id.tv_sale_date));

            btn_offline =((Button)holder.mView.findViewById(R.id.btn_offline));
            // Every row's button gets the same label here, making it the publish action for
            // offline products.
            btn_offline.setText("上线");
            btn_offline.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // the bound position goes stale once earlier rows are removed
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sends the publish request, then moves the product locally without waiting
                    // for the reply. The product is added to the online fragment's static list and
                    // flagged there, then removed here and animated out.
                    ProductManagementActivity.onLine(offLineData.get(current).getId());
                    ProductOnlineFragment.OnLineData.add( offLineData.get(current));
                    ProductOnlineFragment.isChangeStatus =true;
                    // Removal must come after the add, because current indexes offLineData and
                    // would point at the next product once this one is gone.
                    offLineData.remove(current);
                    mAdapter.notifyItemRemoved(current);
                }
            });
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The layout position can lag behind the adapter position while changes
                        // are pending; the value is used as an index into data by the fragment's
                        // listener.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }

            // Guards get(position) when the list is empty.
            if(offLineData.size()>0){
                Product product =offLineData.get(position);
                ProductOnlineFragment.setImageUrl(product.getPhotoPath(), img_product);
                tv_product_name.setText(product.getName());
                tv_sales.setText(product.getSales());
                tv_date.setText(product.getDate());
            }

        }

        // 获得数据集数量
        @Override
        public int getItemCount() {
            // The count comes from the static list, so changes made through it elsewhere appear
            // once the adapter is notified.
            return offLineData.size();
        }

    }


}
