/*
 * Feeds an endless strip of days, each showing the weekday, the day of the month, and an income
 * value inside a circle whose size grows with the amount. getCount reports Integer.MAX_VALUE, and
 * each position is treated as a day index. DateUtil turns that index into weekday and date text,
 * and items maps the same index to its income string. fillItem reads the map without a null check,
 * so setItems must be called before display.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.util.DateUtil;
import com.garrolio.ubossmerchant.util.DisplayUtil;

import java.util.Map;

public class DateSlideAdapter extends BaseItemAdapter {

    private Context mContext;
    LayoutInflater mInflater;
    /**
     * Layout inflated for each new row. It must contain every id that ViewHolder looks up.
     */
    int mResource;

    private Map<Integer, String> items;

    public void setItems(Map<Integer, String> items) {
        this.items = items;
    }

    public DateSlideAdapter(Context context, int resourceId) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mResource = resourceId;
    }

    @Override
    public int getCount() {
        // Makes the strip effectively unbounded; every position is passed to DateUtil for
        // conversion.
        return Integer.MAX_VALUE;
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
            convertView = mInflater.inflate(mResource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            convertView.setOnClickListener(this.getOnclickListener());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top-left line shows only where dayForWeek returns 0. Both branches set visibility
        // because rows are recycled.
        if (DateUtil.dayForWeek(position) == 0)
            holder.v_left_top_line.setVisibility(View.VISIBLE);
        else
            holder.v_left_top_line.setVisibility(View.INVISIBLE);
        holder.setPosition(position);
        fillItem(holder, position);
        holder.tv_day_of_week.setText(DateUtil.dayNumForWeek(position));
        String day = DateUtil.dayNumForDate(position, DateUtil.FormatType.DAY);
        // parseInt drops leading zeros, so "05" is shown as "5". A non-numeric value would throw
        // NumberFormatException.
        holder.tv_day_of_month.setText("" + Integer.parseInt(day));
        return convertView;
    }

    /**
     * 该方法主要设置圆圈背景,根据具体的收益指定圆圈的大小
     *
     * @param viewHolder 相关控件
     * @param position   条目的位置
     */
    private void fillItem(ViewHolder viewHolder, int position) {
        // Stays 0 when the map has no entry, so such days get the smallest circle and empty text.
        double income_value = 0;
        String value = items.get(position);
        if (value == null)
            viewHolder.tv_income_value.setText("");
        else {
            // Throws NumberFormatException on a non-numeric string. The text itself is shown
            // exactly as stored.
            income_value = Double.parseDouble(value);
            viewHolder.tv_income_value.setText(value);
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.v_round.getLayoutParams();
        int roundSize = 20;
        // Sizes in dp: 300 or less gives 20, 600 or less gives 30, anything larger gives 40. For
        // example, "450" gives 30 and "1200" gives 40.
        if (income_value <= 300)
            roundSize = 20;
        else if (income_value <= 600)
            roundSize = 30;
        else roundSize = 40;
        // Converts the chosen dp size to pixels for the current screen density before it is
        // written into the circle's width and height.
        roundSize = DisplayUtil.dip2px(mContext, roundSize);
        layoutParams.width = roundSize;
        layoutParams.height = roundSize;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends BaseViewHolder {
        View v_left_top_line;
        View v_round;
        TextView tv_day_of_week;
        TextView tv_day_of_month;
        TextView tv_income_value;

        ViewHolder(View convertView) {
            v_left_top_line = convertView.findViewById(R.id.v_left_top_line);
            v_round = convertView.findViewById(R.id.v_round);
            tv_day_of_week = (TextView) convertView.findViewById(R.id.tv_day_of_week);
            tv_day_of_month = (TextView) convertView.findViewById(R.id.tv_day_of_month);
            tv_income_value = (TextView) convertView.findViewById(R.id.tv_income_value);
        }
    }
}
