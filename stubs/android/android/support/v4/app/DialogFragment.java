/*
 * Stand-in for support-v4's DialogFragment, built on the platform android.app.DialogFragment:
 * show(FragmentManager, String) takes the platform FragmentManager that getFragmentManager() gives.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    /**
     * Dialog fragments are re-created by the fragment manager through this public no-arg
     * constructor.
     */
    public DialogFragment() {
        super();
    }
}
