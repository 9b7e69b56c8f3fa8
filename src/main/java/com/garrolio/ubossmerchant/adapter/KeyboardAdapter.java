/*
 * Backs a grid of image-only keys. Each position draws from two parallel arrays of drawable ids:
 * the normal icon and the pressed icon. Rows are plain ImageViews created in code. A touch
 * listener swaps in the pressed icon during down and move and restores the normal one on any other
 * action. The listener does not consume the touch, so the BaseItemAdapter click listener still
 * gets the tap with the stored position.
 */
package com.garrolio.ubossmerchant.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrolio.ubossmerchant.common.BaseViewHolder;

public class KeyboardAdapter extends BaseItemAdapter {

    private Context mContext;
    /**
     * Indexed by the same position as item_icons. The count comes from item_icons, so this array
     * must be at least as long.
     */
    private int[] item_icons;//触摸之前显示到的图标
    private int[] item_click_icons;//触摸时显示的图标

    public KeyboardAdapter(Context context, int[] items, int[] item_click) {
        item_icons = items;
        item_click_icons = item_click;
        mContext = context;
    }

    @Override
    public int getCount() {
        return item_icons.length;
    }

    public int getItemIcon(int position) {
        return item_icons[position];
    }

    public int getItemClickIcon(int position) {
        return item_click_icons[position];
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The ImageView itself is the row; the holder just wraps it.
            convertView = new ImageView(mContext);
            viewHolder = new ViewHolder(convertView);
            convertView.setOnClickListener(getOnclickListener());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // because it captures this position in a final variable.
        viewHolder.imgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        ((ImageView) (v)).setImageResource(getItemClickIcon(position));
                        break;
                    default:
                        ((ImageView) (v)).setImageResource(getItemIcon(position));
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still fires.
                return false;
            }
        });
        // Resets the icon because a recycled view may show another position's icon or a leftover
        // pressed state.
        viewHolder.imgView.setImageResource(getItemIcon(position));
        viewHolder.setPosition(position);
        return convertView;
    }


    static class ViewHolder extends BaseViewHolder {
        private ImageView imgView;

        public ViewHolder(View convertView) {
            imgView = (ImageView) convertView;
        }
    }
}
