/*
 * Shows withdraw records as rows of amount, bank with card number, status and creation time. The
 * list comes from outside through setItems, and until then the adapter reports zero rows. Rows are
 * recycled through a ViewHolder kept as the view's tag.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.model.WithDrawDetailItem;
import com.garrolio.ubossmerchant.util.StringUtil;

import java.util.List;

/**
 * Withdraw record rows: amount, bank and card, status and time. The list is kept by reference.
 */
public class WithDrawAdapter extends BaseItemAdapter {
    private Context mContext;
    private List<WithDrawDetailItem> items;

    public WithDrawAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<WithDrawDetailItem> items) {
        // Only swaps the reference: the list view redraws after notifyDataSetChanged, and later
        // changes to the same list also show only after that call.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_withdraw, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        WithDrawDetailItem item = items.get(position);
        // The amount is prefixed with the yen sign, so 100.5 shows as ¥100.5.
        holder.tv_amount.setText("¥" + item.getAmount());
        // Bank name, then one space, then the number as StringUtil.bankCardDeal returns it.
        holder.tv_bank.setText(item.getBankname() + " " + StringUtil.bankCardDeal(item.getNumber()));
        holder.tv_status.setText(item.getStatus());
        holder.tv_time.setText(item.getCreated_at());
        return convertView;
    }

    static class ViewHolder extends BaseViewHolder {
        TextView tv_amount;
        TextView tv_bank;
        TextView tv_status;
        TextView tv_time;

        ViewHolder(View convertView) {
            tv_amount = (TextView) convertView.findViewById(R.id.tv_withdraw_amount);
            tv_bank = (TextView) convertView.findViewById(R.id.tv_withdraw_bank);
            tv_status = (TextView) convertView.findViewById(R.id.tv_withdraw_status);
            tv_time = (TextView) convertView.findViewById(R.id.tv_withdraw_time);
        }
    }
}
