/*
 * Stand-in for support-v4's PagerAdapter: supplies the pages of a ViewPager. As in the real one,
 * the ViewGroup forms of instantiateItem/destroyItem call the older View forms, which throw unless
 * a subclass overrides one of the two.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    /**
     * Number of pages.
     */
    public abstract int getCount();

    /**
     * Whether the page view is the one instantiateItem returned as the given object.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Makes the page at the position, adds its view to the container and returns the object that
     * stands for it.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /**
     * Removes the page at the position that instantiateItem made.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /**
     * @deprecated use {@link #instantiateItem(ViewGroup, int)}
     */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * @deprecated use {@link #destroyItem(ViewGroup, int, Object)}
     */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Tells the ViewPager that the pages changed, so it builds them again.
     */
    public void notifyDataSetChanged() {
        // Unlike support-v4, there is no getItemPosition, so a change cannot mark a page as moved
        // or gone.
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
