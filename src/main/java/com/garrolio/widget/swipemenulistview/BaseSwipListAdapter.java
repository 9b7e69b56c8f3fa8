/*
 * Base adapter for swipe-menu lists, where subclasses override getSwipEnableByPosition to turn off
 * swiping for some rows; by default every row can swipe.
 */
package com.garrolio.widget.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
