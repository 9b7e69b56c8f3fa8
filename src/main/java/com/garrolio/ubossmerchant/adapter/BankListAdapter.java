/*
 * Shows a list of BankItem cards, each with an icon and background chosen by bank name, the
 * formatted card number, a remark, and a marker on one selected row. SELECT_INDEX holds the marked
 * position. setSelectIndex only stores it, so the list must be redrawn, for example with
 * notifyDataSetChanged, before the marker moves. Rows are recycled through ViewHolder tags, and
 * clicks go through BaseItemAdapter's shared listener using the position kept in the holder.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BankIconmap;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.model.BankItem;
import com.garrolio.ubossmerchant.util.StringUtil;

import java.util.List;

public class BankListAdapter extends BaseItemAdapter {
    List<BankItem> items;
    private Context mContext;
    /**
     * Position of the row that shows the default marker; -1, or any negative value, marks no row.
     */
    private int SELECT_INDEX = -1;

    public BankListAdapter(Context context) {
        mContext = context;
    }

    public void setSelectIndex(int index){
        SELECT_INDEX = index;
    }

    public void setItems(List<BankItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bank_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            convertView.setOnClickListener(this.getOnclickListener());

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the marker from
        // its previous position. INVISIBLE keeps the marker's space, so rows keep the same layout;
        // with SELECT_INDEX 2, only row 2 shows it.
        if(SELECT_INDEX>=0 && SELECT_INDEX == position)//选择默认
            holder.img_bank_default.setVisibility(View.VISIBLE);
        else
            holder.img_bank_default.setVisibility(View.INVISIBLE);

        holder.setPosition(position);

        BankItem item = items.get(position);
        // Index 0 is used as the icon resource and index 1 as the background. Both are unboxed
        // without a check, so the lookup has to return at least two non-null entries for every
        // bank name in the list.
        Integer[] icon = BankIconmap.getInstance().getValue(item.getBankname());
        holder.img_bank_icon.setImageResource(icon[0]);
        holder.img_bank_bg.setImageResource(icon[1]);
        holder.tv_bank_name.setText(item.getBankname());
        holder.tv_bank_card_num.setText(StringUtil.bankCardDeal(item.getNumber()));
        holder.tv_bank_type.setText(item.getRemark());
        return convertView;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends BaseViewHolder {
        ImageView img_bank_icon;
        ImageView img_bank_bg;
        ImageView img_bank_default;
        TextView tv_bank_name;
        TextView tv_bank_card_num;
        TextView tv_bank_type;

        ViewHolder(View convertView) {
            img_bank_icon = (ImageView) convertView.findViewById(R.id.img_bank_icon);
            img_bank_bg = (ImageView) convertView.findViewById(R.id.img_bank_bg);
            img_bank_default = (ImageView) convertView.findViewById(R.id.img_bank_default);
            tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            tv_bank_card_num = (TextView) convertView.findViewById(R.id.tv_bank_card_num);
        }
    }
}
