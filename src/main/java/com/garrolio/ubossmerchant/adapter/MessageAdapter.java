/*
 * Lists the stored notices of the logged-in user, newest first, as rows of title and date. The
 * constructor reads the user id from the user preferences file, queries the Notice table once
 * through ActiveAndroid and keeps the result. Notices stored later therefore appear only in a new
 * adapter.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.model.table.Notice;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.util.List;

/**
 * The pushed notices stored for the logged-in user, newest first, read once when created.
 */
public class MessageAdapter extends BaseItemAdapter {
    private Context mContext;
    private List<Notice> items;

    public MessageAdapter(Context context) {
        mContext = context;
        // The stored login value is the userId that the notices are filtered by.
        String login = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");
        // Runs synchronously on the calling thread, so the query happens while the screen is being
        // built.
        items = new Select().from(Notice.class).where("userId = ?", login).orderBy("time DESC").execute();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Notice itself, so the clicked row's data can be read from it.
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
            // Inflated against the parent but not attached, because the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        Notice item = items.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_date.setText(item.getDate());
        return convertView;
    }

    static class ViewHolder extends BaseViewHolder {
        TextView tv_title;
        TextView tv_date;

        ViewHolder(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            tv_date = (TextView) convertView.findViewById(R.id.tv_message_date);
        }
    }
}
