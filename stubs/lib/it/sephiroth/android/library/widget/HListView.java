// Stand-in for HListView: a horizontal list whose children are the ListAdapter's own views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wraps the ListAdapter in a RecyclerView adapter that forwards item count, view types and views,
 * and relays the ListAdapter's change callbacks to it. The previous adapter's observer is
 * unregistered first. onCreateViewHolder builds its view for the position that getItemViewType
 * recorded just before it.
 */
public class HListView extends AbsHListView {
    private ListAdapter mListAdapter;
    private DataSetObserver mObserver;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mListAdapter != null) {
            mListAdapter.unregisterDataSetObserver(mObserver);
        }
        mListAdapter = adapter;
        final Adapter wrapper = new Adapter(adapter);
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                wrapper.notifyDataSetChanged();
            }
        };
        adapter.registerDataSetObserver(mObserver);
        setAdapter(wrapper);
    }

    public void setSelection(int position) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ListAdapter mList;
        private int mTypedPosition;

        Adapter(ListAdapter list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView asks the type of the position it may next create a view for.
            mTypedPosition = position;
            return mList.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mList.getView(mTypedPosition, null, parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getView may change the layout params of views deep in the item in place: the whole item
            // is measured again.
            View view = mList.getView(position, holder.itemView, HListView.this);
            forceLayout(view);
            view.requestLayout();
        }
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
