package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that reports its horizontal scroll position, so that a tab strip can follow the
 * pages while they are dragged (TabSwitchContainer, TabSlideContainer).
 */
public class TabViewPager extends ViewPager {

    private OnViewPagerScrollChangedListener mScrollChangedListener;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollChangedListener(OnViewPagerScrollChangedListener listener) {
        this.mScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            // Only l is passed on, because a ViewPager scrolls horizontally.
            mScrollChangedListener.onScrollChanged(l);
        }
    }

    /**
     * 滚动监听: x is the pager's scrollX, so the page at the left edge is x / page width.
     */
    public interface OnViewPagerScrollChangedListener {
        /**
         * With a page width of 720 px, x of 1080 means page 1 is at the left edge, half scrolled
         * toward page 2.
         */
        void onScrollChanged(int x);
    }
}
