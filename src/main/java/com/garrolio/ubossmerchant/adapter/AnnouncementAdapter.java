/*
 * Binds a list of AnnMsg records to list rows, each showing a title, a network-loaded picture and
 * a date. getView reuses a recycled row through the ViewHolder kept in its tag. It refreshes the
 * row's position in that holder so the shared click listener from BaseItemAdapter reports the
 * right row. fillItem then copies the record's fields into the row.
 */
package com.garrolio.ubossmerchant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.model.table.AnnMsg;

import java.util.List;

/**
 * 公告适配器
 */
public class AnnouncementAdapter extends BaseItemAdapter {
    private List<AnnMsg> items;

    public void setItems(List<AnnMsg> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // There is no null check here, so setItems must be given a non-null list before the list
        // view asks for a count.
        return items.size();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_announcement_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            // The listener is attached only when a row is first inflated. Recycled rows keep it,
            // and the position refreshed below decides which row a click reports.
            convertView.setOnClickListener(this.getOnclickListener());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must run on every bind, because a recycled row still holds the position of the
        // record it showed before.
        holder.setPosition(position);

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
        AnnMsg item = items.get(position);
        holder.tv_anno_title.setText(item.getTitle());
        // The default and error images are set before the URL so that they apply to this load: one
        // is shown while loading, the other if loading fails.
        holder.img_anno_pic.setDefaultImageResId(R.mipmap.tishixiong);
        holder.img_anno_pic.setErrorImageResId(R.mipmap.tupianjiazaishibai);
        holder.img_anno_pic.setImageUrl(item.getImageUrl(), UBossApplication.getImageLoader());
        holder.tv_date.setText(getDate(item.getDate()));
    }

    /**
     * Keeps only the first ten characters when there are at least ten; shorter strings and null
     * come back unchanged.
     */
    protected String getDate(String date) {
        if (date != null && date.length() >= 10)
            return date.substring(0, 10);
        return date;
    }

    /**
     * Holds the row's views, looked up once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder extends BaseViewHolder {

        NetworkImageView img_anno_pic;          //公告图片
        TextView tv_anno_title;                 //公告标题
        TextView tv_date;                       //公告日期

        public ViewHolder(View convertView) {
            img_anno_pic = (NetworkImageView) convertView.findViewById(R.id.img_announcement_pic);
            tv_anno_title = (TextView) convertView.findViewById(R.id.tv_anno_title);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        }
    }
}
