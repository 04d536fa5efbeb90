/*
 * Stand-in for support-v4's ViewPager: the pages of a PagerAdapter side by side, page i at
 * x = i * width, with the pager scrolled to the current page. setCurrentItem jumps to a page; a
 * horizontal drag moves the pages and, on release, settles on the nearest page (or the next one in
 * the direction of a fling). All pages are made when the adapter is set.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter mAdapter;
    /** The object instantiateItem returned for each page, by position. */
    private final List<Object> mItems = new ArrayList<Object>();
    private int mCurItem;
    private OnPageChangeListener mOnPageChangeListener;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mBeingDragged;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new Scroller(context);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Removes the pages of the previous adapter and makes all pages of the new one, showing page 0.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                mAdapter.destroyItem(this, i, mItems.get(i));
            }
            mItems.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        mScroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            // Every page is made here at once, unlike support-v4's ViewPager, which only keeps the
            // current page and those within its offscreen limit, one on each side by default.
            for (int i = 0; i < adapter.getCount(); i++) {
                mItems.add(adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Keeps the pages still in range, destroys those past the new count and makes the new ones.
     */
    private void dataSetChanged() {
        int count = mAdapter.getCount();
        // Pages are kept by position without asking the adapter, unlike support-v4, which calls
        // getItemPosition for each page and rebuilds the pages reported as POSITION_NONE.
        for (int i = mItems.size() - 1; i >= count; i--) {
            mAdapter.destroyItem(this, i, mItems.remove(i));
        }
        for (int i = mItems.size(); i < count; i++) {
            mItems.add(mAdapter.instantiateItem(this, i));
        }
        if (mCurItem >= count) {
            mCurItem = Math.max(0, count - 1);
            scrollTo(mCurItem * getPageWidth(), 0);
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Shows the page at once; setting the page already shown changes nothing.
     */
    public void setCurrentItem(int item) {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, mItems.size() - 1));
        if (item == mCurItem) {
            return;
        }
        mScroller.abortAnimation();
        mCurItem = item;
        // This jumps with no animation, whereas support-v4's setCurrentItem(int) smooth-scrolls
        // once the pager has been laid out.
        scrollTo(item * getPageWidth(), 0);
        pageScrolled(getScrollX());
        setScrollState(SCROLL_STATE_IDLE);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Tells the listener which page is at the left edge and how far it is scrolled past.
     */
    private void pageScrolled(int xpos) {
        int width = getPageWidth();
        if (mOnPageChangeListener == null || width <= 0) {
            return;
        }
        int position = xpos / width;
        int offsetPixels = xpos - position * width;
        mOnPageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * The position of the page the view belongs to, or -1 for a view that is no current page.
     */
    private int pageOfChild(View child) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mAdapter.isViewFromObject(child, mItems.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = mAdapter == null ? -1 : pageOfChild(child);
            if (page < 0) {
                // Views left behind by an adapter that did not remove them are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + page * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScroller.abortAnimation();
        scrollTo(mCurItem * getPageWidth(), 0);
    }

    /**
     * Moves the settling animation one step on; called while drawing.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            pageScrolled(getScrollX());
            postInvalidateOnAnimation();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (!mBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    private void startDrag(float x) {
        mBeingDragged = true;
        mLastX = x;
        mScroller.abortAnimation();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                if (!mScroller.isFinished()) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mBeingDragged) {
                    int maxX = (mItems.size() - 1) * getPageWidth();
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                    pageScrolled(getScrollX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    settle((int) mVelocityTracker.getXVelocity());
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    settle(0);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        mBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * After a drag, scrolls to the page in the direction of a fling, or else to the nearest one.
     */
    private void settle(int velocityX) {
        int width = getPageWidth();
        if (width <= 0) {
            return;
        }
        int page = getScrollX() / width;
        float offset = (getScrollX() - page * width) / (float) width;
        int target;
        if (Math.abs(velocityX) > mMinimumVelocity) {
            target = velocityX > 0 ? page : page + 1;
        } else {
            target = Math.round(page + offset);
        }
        target = Math.max(0, Math.min(target, mItems.size() - 1));
        boolean changed = target != mCurItem;
        mCurItem = target;
        int dx = target * width - getScrollX();
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            setScrollState(SCROLL_STATE_SETTLING);
            mScroller.startScroll(getScrollX(), 0, dx, 0);
            postInvalidateOnAnimation();
        }
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(target);
        }
    }
}
