/*
 * Stand-in for support-v4's Fragment, built on the platform android.app.Fragment: the project only
 * uses members that the platform class already has (getActivity() here returns the platform
 * Activity, and getChildFragmentManager()/getFragmentManager() the platform FragmentManager).
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    /**
     * Fragments are re-created by the fragment manager through this public no-arg constructor.
     */
    public Fragment() {
        super();
    }
}
