/*
 * Stand-in for the RecyclerView library's RecyclerView: a vertical list that fills this view with a
 * platform ListView and shows a RecyclerView.Adapter through it (rows are created with
 * onCreateViewHolder, reused per view type and filled with onBindViewHolder; notify* calls refresh
 * the list). Only the vertical LinearLayoutManager layout exists.
 */
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerView extends FrameLayout {

    public static final long NO_ID = -1;

    private final ListView mListView;
    private Adapter mAdapter;
    private ListAdapterBridge mBridge;
    private LayoutManager mLayout;

    /**
     * A view type met for the first time after the list was given the adapter needs a new recycler
     * for the list, so the list is given the bridge again.
     */
    private final DataSetObserver mTypeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mBridge.collectViewTypes()) {
                mListView.setAdapter(mBridge);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        // Only stored: rows show even without a layout manager, whereas the library lays out
        // nothing without one.
        mLayout = layout;
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mTypeObserver);
        }
        mAdapter = adapter;
        if (adapter == null) {
            mBridge = null;
            mListView.setAdapter(null);
            return;
        }
        mBridge = new ListAdapterBridge(adapter);
        mBridge.collectViewTypes();
        adapter.registerObserver(mTypeObserver);
        mListView.setAdapter(mBridge);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Scrolling is the inner list's, so a parent such as SwipeRefreshLayout sees whether the rows
     * can move.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return mListView.canScrollVertically(direction);
    }

    /**
     * Gives the rows of a RecyclerView.Adapter to the ListView. Adapter view types (any int) are
     * mapped to 0..n-1 in the order they are met.
     */
    private static class ListAdapterBridge extends BaseAdapter {
        private final Adapter mAdapter;
        private final List<Integer> mViewTypes = new ArrayList<Integer>();
        /** The holder of each row view made so far; the list reuses those views. */
        private final HashMap<View, ViewHolder> mHolders = new HashMap<View, ViewHolder>();

        ListAdapterBridge(Adapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Records the view types of all current items; true if a new one was met.
         */
        boolean collectViewTypes() {
            boolean added = false;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                Integer type = mAdapter.getItemViewType(i);
                if (!mViewTypes.contains(type)) {
                    mViewTypes.add(type);
                    added = true;
                }
            }
            return added;
        }

        @Override
        public int getCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, mViewTypes.size());
        }

        /**
         * A type not recorded yet (the observer records it right after a change) is not recycled.
         */
        @Override
        public int getItemViewType(int position) {
            int index = mViewTypes.indexOf(mAdapter.getItemViewType(position));
            return index >= 0 ? index : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterObserver(observer);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = mAdapter.getItemViewType(position);
            ViewHolder holder = convertView == null ? null : mHolders.get(convertView);
            if (holder == null || holder.mItemViewType != viewType) {
                // The parent is the inner ListView, not this view as in the library, so rows
                // inflated against it get list layout params.
                holder = mAdapter.onCreateViewHolder(parent, viewType);
                holder.mItemViewType = viewType;
                mHolders.put(holder.itemView, holder);
            }
            mAdapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    /**
     * Makes and fills the rows of the list.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /**
         * All rows are shown again from the adapter.
         */
        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        /**
         * Items were inserted; the list shows all rows again.
         */
        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            // The range is ignored and all rows rebind; the library binds only the inserted items
            // and animates them.
            mObservable.notifyChanged();
        }

        void registerObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        void unregisterObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }

    /**
     * One row view and the views inside it.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * How the rows are placed; this stand-in places them in a vertical list.
     */
    public abstract static class LayoutManager {
    }
}
