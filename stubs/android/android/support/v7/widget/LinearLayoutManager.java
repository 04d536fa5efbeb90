/*
 * Stand-in for the RecyclerView library's LinearLayoutManager: names the vertical list layout,
 * which is the only layout of this RecyclerView stand-in, so it carries no state.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * A vertical list, as the real one's default orientation.
     */
    public LinearLayoutManager(Context context) {
        super();
    }
}
