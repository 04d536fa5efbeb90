/*
 * Builds its two inner views in code and forwards the layout manager, adapter and refresh listener
 * to them. A caller sets a layout manager and an adapter before any rows can appear. The two
 * getters hand out the inner views for any setting not forwarded here.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新列表<br>
 * A RecyclerView inside a SwipeRefreshLayout, both made here and filling this view. Pulling down
 * calls the refresh listener; CompleteRefresh stops the spinner.
 */
public class SuperRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mSwipeToRefresh;
    private RecyclerView mRecycler;

    public SuperRecyclerView(Context context) {
        // Delegates with null attrs, so a view made in code gets the same inner views as one
        // inflated from XML.
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeToRefresh = new SwipeRefreshLayout(context);
        mRecycler = new RecyclerView(context);
        // SwipeRefreshLayout watches its child to decide whether a pull down should start a
        // refresh, so the RecyclerView is added as its direct child.
        mSwipeToRefresh.addView(mRecycler, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeToRefresh.setOnRefreshListener(listener);
    }

    /**
     * 结束刷新: hides the refresh spinner.
     */
    public void CompleteRefresh() {
        // setRefreshing(false) does not call the listener again. The caller invokes this once its
        // reload ends; otherwise the spinner keeps turning.
        mSwipeToRefresh.setRefreshing(false);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mSwipeToRefresh;
    }
}
