// Stand-in for HListView's AbsHListView: a horizontal RecyclerView that reports its scroll state and
// visible range to an AbsHListView.OnScrollListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class AbsHListView extends RecyclerView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mOnScrollListener;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    // RecyclerView's dragging (1) and settling (2) states pass through unchanged;
                    // HListView uses those same numbers for touch scroll and fling.
                    mOnScrollListener.onScrollStateChanged(AbsHListView.this, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportScroll();
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        reportScroll();
    }

    private void reportScroll() {
        if (mOnScrollListener != null) {
            LinearLayoutManager layout = (LinearLayoutManager) getLayoutManager();
            int first = layout.findFirstVisibleItemPosition();
            int last = layout.findLastVisibleItemPosition();
            int count = first == NO_POSITION ? 0 : last - first + 1;
            mOnScrollListener.onScroll(this, Math.max(first, 0), count,
                    getAdapter() == null ? 0 : getAdapter().getItemCount());
        }
    }
}
