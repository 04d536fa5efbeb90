/*
 * Stand-in for appcompat-v7's ActionMode: wraps the platform android.view.ActionMode that
 * ActionBarActivity.startSupportActionMode starts.
 */
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

public class ActionMode {

    private final android.view.ActionMode mFrameworkMode;

    /**
     * Concrete here; the library's ActionMode is abstract.
     */
    public ActionMode(android.view.ActionMode frameworkMode) {
        mFrameworkMode = frameworkMode;
    }

    public Menu getMenu() {
        return mFrameworkMode.getMenu();
    }

    public void finish() {
        mFrameworkMode.finish();
    }

    /**
     * Callbacks of an action mode, given this wrapper instead of the platform mode.
     */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
