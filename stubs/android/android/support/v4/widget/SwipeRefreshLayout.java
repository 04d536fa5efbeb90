/*
 * Stand-in for support-v4's SwipeRefreshLayout: holds one scrolling child; pulling down while that
 * child is at its top, farther than a trigger distance, sets the layout refreshing (a spinner shows
 * at the top) and calls the listener once. setRefreshing(false) hides the spinner again.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** Pull distance that starts a refresh, as the real one's default. */
    private static final int TRIGGER_DISTANCE_DP = 64;

    private final ProgressBar mProgress;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mBeingDragged;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
        // A plain platform ProgressBar pinned at the top. The library's spinner is a circle that
        // moves down with the finger during the pull.
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the spinner; does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) {
            mProgress.bringToFront();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The child that scrolls: the first one that is not the spinner.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mProgress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A pull can start only while not refreshing and while the child cannot scroll further up.
     */
    private boolean canStartPull() {
        View target = getTarget();
        return isEnabled() && !mRefreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canStartPull() && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the press: follow it here so a pull on an empty area works too.
                mDownY = ev.getY();
                mBeingDragged = false;
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canStartPull() && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                return mBeingDragged;
            case MotionEvent.ACTION_UP:
                // Only the raw finger travel counts here. The library scales the drag down before
                // comparing it with its trigger distance.
                if (mBeingDragged && ev.getY() - mDownY > mTriggerDistance && canStartPull()) {
                    mBeingDragged = false;
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                    return true;
                }
                mBeingDragged = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return false;
        }
        return mBeingDragged;
    }
}
