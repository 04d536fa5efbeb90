package com.galdetor.supplier.frame;

import android.os.Bundle;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.supplier.R;

/**
 * 二级页面<br>
 * Shows the BaseFragment named by the extras of FrameUtils.openFrameSecondLevelActivity:
 * "fragmentName" (class name), "fragmentTAG" and "fragmentBundle" (its arguments).
 */
public class FrameSecondLevelActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate so that a recreated screen gets its stack back.
        initFragmentStack(R.id.activity_frame_second_level_container);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_second_level);
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // The content is only the fragment container; there are no views of its own to look up.
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A restored stack already holds the fragment.
        if (stack.size() > 0) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        // Precondition: the intent carries extras with a class name. Without them this line or
        // Class.forName fails.
        String fragmentName = extras.getString("fragmentName");
        Class<? extends BaseFragment> fragmentClass;
        try {
            // asSubclass throws ClassCastException for a class that is not a BaseFragment. A
            // missing class becomes the IllegalArgumentException below, which keeps the name in
            // its message.
            fragmentClass = Class.forName(fragmentName).asSubclass(BaseFragment.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No fragment class " + fragmentName, e);
        }
        // The tag and the bundle may be absent; getString and getBundle then return null.
        setContentFragment(fragmentClass, extras.getString("fragmentTAG"), extras.getBundle("fragmentBundle"));
    }
}
