/*
 * Shows products waiting to be published in a one-column list, parsed from the "toBeOnlineData"
 * argument with ProductOnlineFragment.parseProducts. Its adapter keeps a reference to that same
 * list instead of the static one. Tapping a row opens ProductDetailsActivity with the id. The row
 * button passes the id to ProductManagementActivity.onLine, appends the product to
 * ProductOnlineFragment.OnLineData, sets that fragment's isChangeStatus flag and removes the row
 * here, so the online tab picks the product up on its next onCreate or onStart.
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

public class ProductToBeOnlineFragment extends Fragment {
    private static final String TAG = "ToBeOnline";
    Context context;
    ProductManagementAdapter mAdapter;
    /**
     * The adapter holds this same list object, so removals in the adapter also change it, which
     * keeps data.get(position) in the click listener aligned with the rows.
     */
    ArrayList<Product> data = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Log.e(TAG, "onCreate ToBeOnline");
        // Precondition: the arguments bundle must hold the product JSON under "toBeOnlineData".
        String strData = this.getArguments().getString("toBeOnlineData");
        // Always parsed again from the arguments; this tab has no shared list or flag like the
        // online tab, so a recreated fragment starts over from the argument JSON.
        data = ProductOnlineFragment.parseProducts(strData);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows when the fragment becomes visible again; onStart itself does not change
        // data.
        if (mAdapter!=null)
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_online,container,false);
        if (data.size() == 0){
            Log.e(TAG, "没有数据");
            TextView tv_none_product = (TextView)view.findViewById(R.id.tv_none_product);
            tv_none_product.setVisibility(View.VISIBLE);
        }
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_online);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context,1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // mDataset refers to data itself, not a copy.
        mAdapter = new ProductManagementAdapter(context,data);
        mRecyclerView.setAdapter(mAdapter);
        // onBindViewHolder reads this listener, so it takes effect only for rows bound after it is
        // set.
        mAdapter.setOnItemClickLitener(new ProductOnlineFragment.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = data.get(position).getId();
                Intent intent = new Intent(context,ProductDetailsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Uses the same row layout as the online adapter but draws from its own mDataset instead of
     * the static list.
     */
    class ProductManagementAdapter extends RecyclerView.Adapter<ProductManagementAdapter.ViewHolder> {
        private static final String TAG = "ProductAdapter";
        Context mContext;
        private ArrayList<Product> mDataset;
        /**
         * These hold the views of the row bound most recently and are reassigned on every bind.
         */
        NetworkImageView img_product;
        TextView tv_product_name;
        TextView tv_sales;
        Button btn_offline;
        int pageIndex;
        TextView tv_date;

        private ProductOnlineFragment.OnItemClickLitener mOnItemClickLitener;
        public void setOnItemClickLitener(ProductOnlineFragment.OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        public ProductManagementAdapter(Context context, ArrayList myDataset) {
            mDataset = myDataset;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_management, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;

            public ViewHolder(View v) {
                super(v);
                mView = v;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            tv_product_name = (TextView) holder.mView.findViewById(R.id.tv_product_name);
            tv_sales = (TextView) holder.mView.findViewById(R.id.tv_sales);
            img_product = (NetworkImageView)holder.mView.findViewById(R.id.img_product);
            btn_offline = (Button)holder.mView.findViewById(R.id.btn_offline);
            tv_date = (TextView)holder.mView.findViewById(R.id.tv_sale_date);
            // the same item layout is reused here, so the button is relabelled
            btn_offline.setText("上线");
            btn_offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier removals shift rows;
                    // NO_POSITION clicks are ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The product is handed to onLine and appended to the online list before it is
                    // removed, so get(pos) still returns it. The row leaves this list at once,
                    // without waiting on any outcome from onLine.
                    ProductManagementActivity.onLine(mDataset.get(pos).getId());
                    ProductOnlineFragment.OnLineData.add(mDataset.get(pos));
                    // Makes the online fragment use OnLineData instead of its argument JSON the
                    // next time it is created or started.
                    ProductOnlineFragment.isChangeStatus = true;
                    mDataset.remove(pos);
                    mAdapter.notifyItemRemoved(pos);
                }
            });
            // The click listener is attached only if one was set before binding; getLayoutPosition
            // is read when the click happens.
            if (mOnItemClickLitener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView,pos);
                    }
                });
            }
            // Guards the lookup at position when the list is empty.
            if (mDataset.size() > 0)
            {
                Product product = mDataset.get(position);
                ProductOnlineFragment.setImageUrl(product.getPhotoPath(),img_product);
                tv_product_name.setText(product.getName());
                tv_sales.setText(product.getSales());
                tv_date.setText(product.getDate());
            }
        }


        @Override
        public int getItemCount() {
            // Shrinks as rows are published, since the button removes from this same list.
            return mDataset.size();
        }
    }
}
