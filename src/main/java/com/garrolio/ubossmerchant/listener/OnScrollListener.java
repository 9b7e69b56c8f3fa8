package com.garrolio.ubossmerchant.listener;

import android.widget.AbsListView;

/**
 * Calls loadMore when the list stops scrolling with its last item visible.
 */
public abstract class OnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public abstract void loadMore();
}
