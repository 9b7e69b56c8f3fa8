/*
 * Base for list adapters that turns a click on a row into a callback carrying that row's position.
 * Subclasses attach one lazily created CustomOnClickListener or CustomOnLongClickListener to their
 * rows and store a BaseViewHolder with the current position as each row's tag. On an event the
 * listener reads the position from the tag and forwards it to the callback registered at that
 * moment. Nothing happens if no callback is set or the tag is not a BaseViewHolder.
 */
package com.garrolio.ubossmerchant.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.garrolio.ubossmerchant.common.BaseViewHolder;

public abstract class BaseItemAdapter extends BaseAdapter {

    private ItemOnClickListener mItemOnClickListener;
    private ItemOnLongClickListenrer mItemOnLongClickListenrer;
    private CustomOnClickListener mCustomOnClickListener;
    private CustomOnLongClickListener mCustomOnLongClickListener;


    public interface ItemOnLongClickListenrer {
        public void onItemLongClick(View v, int position);
    }

    public interface ItemOnClickListener {
        public void onItemClick(View v, int position);
    }

    public void setItemOnLongClickListenrer(ItemOnLongClickListenrer myOnLongClickListenrer) {
        this.mItemOnLongClickListenrer = myOnLongClickListenrer;
    }

    public void setItemOnclickListener(ItemOnClickListener onclickListener) {
        this.mItemOnClickListener = onclickListener;
    }

    /**
     * Created once and shared by every row. Because the callback is looked up at event time, a
     * callback registered after rows exist still takes effect.
     */
    public CustomOnLongClickListener getOnLongclickListener() {
        if (mCustomOnLongClickListener == null) {
            mCustomOnLongClickListener = new CustomOnLongClickListener();
        }
        return mCustomOnLongClickListener;
    }

    public CustomOnClickListener getOnclickListener() {
        if (mCustomOnClickListener == null) {
            mCustomOnClickListener = new CustomOnClickListener();
        }
        return mCustomOnClickListener;
    }

    public class CustomOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if (mItemOnLongClickListenrer != null && (v.getTag() instanceof BaseViewHolder)) {
                mItemOnLongClickListenrer.onItemLongClick(v, ((BaseViewHolder) v.getTag()).position);
            }
            // Returning false leaves the long press unconsumed, so Android's default long-press
            // handling still runs after the callback.
            return false;
        }

    }

    public class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null && v.getTag() instanceof BaseViewHolder) {
                mItemOnClickListener.onItemClick(v, ((BaseViewHolder) v.getTag()).position);
            }
        }
    }
}
