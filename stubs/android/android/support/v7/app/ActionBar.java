/*
 * Stand-in for appcompat-v7's ActionBar: wraps the platform android.app.ActionBar that the
 * activity's v7 Toolbar provides (see ActionBarActivity), so a custom view set here is placed in
 * that Toolbar.
 */
package android.support.v7.app;

import android.view.View;

public class ActionBar {

    private final android.app.ActionBar mFrameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        mFrameworkBar = frameworkBar;
    }

    public void hide() {
        mFrameworkBar.hide();
    }

    public void setElevation(float elevation) {
        mFrameworkBar.setElevation(elevation);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mFrameworkBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        mFrameworkBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        mFrameworkBar.setCustomView(view, layoutParams);
    }

    public View getCustomView() {
        return mFrameworkBar.getCustomView();
    }

    /**
     * Layout parameters of a custom view in the bar.
     */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {

        /**
         * Only width and height here; the library's also has gravity constructors.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
