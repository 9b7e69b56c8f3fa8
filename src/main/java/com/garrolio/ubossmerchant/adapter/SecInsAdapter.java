/*
 * Lists VerifyItem records, each row showing a verify code, a time, a product name, and the paid
 * and received amounts, both prefixed with ¥. When pmEnable is false, the received-amount view is
 * hidden. That flag is checked only when a row is first inflated, so it should be set before the
 * list is shown. Rows get no click listener and no stored position, so callbacks registered
 * through BaseItemAdapter are not invoked for them.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.model.VerifyItem;

import java.util.List;

public class SecInsAdapter extends BaseItemAdapter {
    private boolean pmEnable = true;
    private List<VerifyItem> items;
    private Context mContext;

    public SecInsAdapter(Context context) {
        mContext = context;
    }

    public void setPmEnable(boolean pmEnable) {
        this.pmEnable = pmEnable;
    }

    public void setItems(List<VerifyItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_verify_item, null);
            holder = new ViewHolder(convertView);
            // Applied only at inflation. Recycled rows keep whatever visibility they were created
            // with.
            if (!pmEnable) {
                holder.tv_paid_amount.setVisibility(View.GONE);
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        fillItem(holder, position);

        return convertView;
    }

    /**
     * 填充item
     *
     * @param holder   条目控件
     * @param position 条目位置
     */
    protected void fillItem(ViewHolder holder, int position) {
        VerifyItem item = items.get(position);
        holder.tv_code.setText(item.getVerify_code());
        holder.tv_time.setText(subTime(item.getExchange_time()));
        holder.tv_title.setText(item.getProduct_name());
        // Plain string concatenation, so a null amount is shown as "¥null".
        holder.tv_pay_amount.setText("¥" + item.getPay_amount());
        holder.tv_paid_amount.setText("¥" + item.getPaid_amount());
    }


    /**
     * With at least 19 characters, returns characters 11 to 18; for a value shaped "yyyy-MM-dd
     * HH:mm:ss" that is "HH:mm:ss". Shorter strings and null come back unchanged.
     */
    protected String subTime(String time) {
        if (time != null && time.length() >= 19)
            return time.substring(11, 19);
        return time;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView tv_time;          //时间
        TextView tv_title;         //标题
        TextView tv_code;          //验证码
        TextView tv_pay_amount;    //付款
        TextView tv_paid_amount;   //实收

        ViewHolder(View convertView) {
            tv_time = (TextView) (convertView.findViewById(R.id.tv_time));
            tv_title = (TextView) (convertView.findViewById(R.id.tv_title));
            tv_code = (TextView) (convertView.findViewById(R.id.tv_code));
            tv_pay_amount = (TextView) (convertView.findViewById(R.id.tv_pay_amount));
            tv_paid_amount = (TextView) (convertView.findViewById(R.id.tv_paid_amount));
        }
    }
}
