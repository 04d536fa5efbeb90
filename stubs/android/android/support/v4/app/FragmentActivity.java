/*
 * Stand-in for support-v4's FragmentActivity, built on the platform Activity: the "support"
 * fragment manager is the platform FragmentManager, and the custom non-configuration instance is
 * carried through the platform's onRetainNonConfigurationInstance/getLastNonConfigurationInstance.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /**
     * The fragment manager of this activity (the platform one).
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Hands the object from onRetainCustomNonConfigurationInstance to the platform, which gives it
     * back to the next instance after a configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Unlike support-v4, where this method is final and also retains fragments, here it only
        // passes the custom object on.
        return onRetainCustomNonConfigurationInstance();
    }

    /**
     * Override to keep an object across a configuration change; none by default.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    /**
     * The object the previous instance returned from onRetainCustomNonConfigurationInstance, or
     * null.
     */
    public Object getLastCustomNonConfigurationInstance() {
        return getLastNonConfigurationInstance();
    }
}
