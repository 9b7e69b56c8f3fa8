/*
 * Feeds the home grid, where each cell shows icons[position] as its image and names[position] as
 * its label. The count follows the icon array, so names must be at least as long; three icons with
 * two names would fail at position 2. Views are recycled through a ViewHolder kept as the view's
 * tag.
 */
package com.garrolio.ubossmerchant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.BaseViewHolder;

/**
 * Home grid cells: icons and names are parallel arrays, one cell each.
 */
public class IndexItemAdapter extends BaseItemAdapter {
    private int[] icons;
    private String[] names;

    public IndexItemAdapter(int[] icons, String[] names) {
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return icons.length;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The shared click listener is attached only when a view is inflated, and a recycled
            // view keeps it.
            convertView.setOnClickListener(getOnclickListener());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled view now shows a different cell than the one
        // it was inflated for.
        holder.setPosition(position);
        holder.img_icon.setImageResource(icons[position]);
        holder.tv_name.setText(names[position]);
        return convertView;
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView img_icon;
        TextView tv_name;

        ViewHolder(View convertView) {
            img_icon = (ImageView) convertView.findViewById(R.id.img_index_icon);
            tv_name = (TextView) convertView.findViewById(R.id.tv_index_name);
        }
    }
}
