/*
 * Stand-in for appcompat-v7's ActionBarActivity, built on the platform: the window content is a
 * vertical LinearLayout holding a v7 Toolbar above a FrameLayout for the activity's own content, and
 * the Toolbar is made the platform action bar with setActionBar (so onCreateOptionsMenu of the
 * activity and its fragments fills it). The theme must have no window action bar (a platform
 * NoActionBar theme). The bar is built on first need, so getSupportActionBar() works before
 * setContentView.
 */
package android.support.v7.app;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionBarActivity extends FragmentActivity {

    private FrameLayout mContentFrame;
    private ActionBar mSupportActionBar;

    /**
     * Puts the Toolbar and the content frame into the window and makes the Toolbar the action bar,
     * once.
     */
    private void ensureSupportBar() {
        if (mContentFrame != null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        // The bar has the theme's action bar height, as appcompat's has.
        TypedArray size = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)));
        size.recycle();
        mContentFrame = new FrameLayout(this);
        root.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        // setActionBar throws if the theme already gives the window an action bar. The library's
        // activity instead requires an AppCompat theme.
        setActionBar(toolbar);
        mSupportActionBar = new ActionBar(getActionBar());
    }

    /**
     * The bar of this activity, never null.
     */
    public ActionBar getSupportActionBar() {
        // The window content is built on the first call, so this never returns null. The library's
        // returns null when the theme has no action bar.
        ensureSupportBar();
        return mSupportActionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureSupportBar();
        mContentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        ensureSupportBar();
        mContentFrame.removeAllViews();
        mContentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureSupportBar();
        mContentFrame.removeAllViews();
        mContentFrame.addView(view, params);
    }

    public void setSupportProgress(int progress) {
        setProgress(progress);
    }

    public void setSupportProgressBarIndeterminate(boolean indeterminate) {
        setProgressBarIndeterminate(indeterminate);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }

    public void setSupportProgressBarVisibility(boolean visible) {
        setProgressBarVisibility(visible);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Starts a platform action mode whose callbacks go to the given v7 callback; null if none
     * started.
     */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        SupportModeCallback frameworkCallback = new SupportModeCallback(callback);
        android.view.ActionMode mode = startActionMode(frameworkCallback);
        return mode == null ? null : frameworkCallback.wrap(mode);
    }

    /**
     * Passes the platform callbacks on to a v7 callback, with one v7 wrapper for the mode.
     */
    private static class SupportModeCallback implements android.view.ActionMode.Callback {
        private final ActionMode.Callback mCallback;
        private ActionMode mWrapper;

        SupportModeCallback(ActionMode.Callback callback) {
            mCallback = callback;
        }

        ActionMode wrap(android.view.ActionMode frameworkMode) {
            if (mWrapper == null) {
                mWrapper = new ActionMode(frameworkMode);
            }
            return mWrapper;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            return mCallback.onCreateActionMode(wrap(mode), menu);
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return mCallback.onPrepareActionMode(wrap(mode), menu);
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return mCallback.onActionItemClicked(wrap(mode), item);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            mCallback.onDestroyActionMode(wrap(mode));
        }
    }
}
