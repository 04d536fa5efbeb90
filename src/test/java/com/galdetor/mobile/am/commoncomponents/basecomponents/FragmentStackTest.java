/*
 * Drives the activity's custom fragment stack, and a fragment's own child stack, through
 * Robolectric and checks push, pop, recreation, singleton reuse and clean-stack rules. open()
 * starts a second-level screen from the intent that FrameUtils fires from a plain activity. push()
 * adds a fragment and idles the main looper so the transaction commits before peek(). Each Page
 * subclass changes one flag: Copy turns off singleton reuse, Home asks for the stack to be
 * cleared, and Parent keeps a child stack in a container it creates itself. shown() reads the
 * single TextView in the screen's container to tell which fragment is on top.
 */
package com.galdetor.mobile.am.commoncomponents.basecomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.frame.FrameSecondLevelActivity;
import com.galdetor.supplier.frame.utils.FrameUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FragmentStackTest extends AppTestCase {

    /** A fragment that shows its "orderHsid" argument, or else its tag; keeps the request codes of its results. */
    public static class Page extends BaseFragment {
        /**
         * Request codes in the order they arrive.
         */
        public final List<Integer> results = new ArrayList<>();

        @Override
        protected void findViews(View view) {
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        public FragmentInfo getNavigtionUpToFragment() {
            return null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            // The argument wins over the tag, so a page pushed with null arguments shows its tag,
            // which is what the tests compare ("B", "Page").
            view.setText(getArguments() != null ? getArguments().getString("orderHsid") : getTag());
            return view;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    /**
     * With isSingleton false, a second push with the same class and tag adds a new instance
     * instead of bringing the earlier one back.
     */
    public static class Copy extends Page {
        @Override
        public boolean isSingleton() {
            return false;
        }
    }

    /**
     * With isCleanStack true, the stack is emptied before this fragment is added, so pushing Home
     * leaves one entry.
     */
    public static class Home extends Page {
        @Override
        public boolean isCleanStack() {
            return true;
        }
    }

    /** Holds a child stack in its own container, starting with "c1". */
    public static class Parent extends Page {
        /**
         * The same id goes to initFragmentStack and to the FrameLayout made in onCreateView; child
         * transactions need the two to match to find their container.
         */
        static final int CHILDREN = 0x0ff1ce;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Called before super.onCreate, so the child stack exists by the time the base class's
            // onCreate runs.
            initFragmentStack(CHILDREN);
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout children = new FrameLayout(getActivity());
            children.setId(CHILDREN);
            return children;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The size check keeps c1 from being added again when the view is made anew while the
            // child stack already holds entries.
            if (getCustomFragmentManager().size() == 0) {
                replaceChildFragment(Page.class, "c1", null);
            }
        }
    }

    /**
     * Runs all queued main-looper work, which is where fragment transactions commit; every push
     * and back press below is followed by it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The second-level screen opened from another screen on a Page (tag "Page"), as the app opens it. */
    private static ActivityController<FrameSecondLevelActivity> open() {
        // Under Robolectric the started intent is only recorded, so the second-level screen is
        // built from that intent by hand.
        Activity from = Robolectric.setupActivity(Activity.class);
        FrameUtils.openFrameSecondLevelActivity(from, Page.class, null);
        ActivityController<FrameSecondLevelActivity> controller = Robolectric.buildActivity(
                FrameSecondLevelActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** The text of the one view shown in the screen's container. */
    private static String shown(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.activity_frame_second_level_container);
        // One child means only the top fragment's view is attached; covered fragments are detached
        // and leave the container.
        assertEquals(1, container.getChildCount());
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    /**
     * Returns the top of the stack after committing, which for a singleton can be an earlier
     * instance rather than a new one.
     */
    private static BaseFragment push(BaseActionBarActivity activity, Class<? extends BaseFragment> type, String tag) {
        activity.setContentFragment(type, tag, null);
        idle();
        return activity.getCustomFragmentManager().peek();
    }

    @Test
    public void fragmentsStackSurviveRecreationAndBackPopsThenLeaves() {
        ActivityController<FrameSecondLevelActivity> controller = open();
        BaseFragment a = controller.get().getCustomFragmentManager().peek();
        push(controller.get(), Page.class, "B");
        // A covered fragment is detached, not removed, so it can come back on pop.
        assertTrue(a.isDetached());
        assertEquals("B", shown(controller.get()));
        // recreate destroys and rebuilds the activity, so both entries must come back from saved
        // state; controller.get() then returns the new instance.
        controller.recreate();
        idle();
        FrameSecondLevelActivity activity = controller.get();
        CustomFragmentManager stack = activity.getCustomFragmentManager();
        assertEquals(2, stack.size());
        assertEquals("B", shown(activity));
        activity.onBackPressed();
        idle();
        assertEquals(1, stack.size());
        assertEquals("Page", shown(activity));
        assertFalse(activity.isFinishing());
        // With one entry left, back finishes the activity instead of popping the last fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singletonsComeBackAndCleanRulesEmptyTheStack() {
        FrameSecondLevelActivity activity = open().get();
        CustomFragmentManager stack = activity.getCustomFragmentManager();
        BaseFragment b = push(activity, Page.class, "B");
        BaseFragment c = push(activity, Page.class, "C");
        // Pushing B again while C is on top brings back the same B and drops C: the size stays 2
        // (Page, B) and C is no longer added.
        assertSame(b, push(activity, Page.class, "B"));
        assertEquals(2, stack.size());
        assertFalse(c.isAdded());
        assertEquals("B", shown(activity));

        BaseFragment d = push(activity, Copy.class, "D");
        assertNotSame(d, push(activity, Copy.class, "D"));
        // Two Copy pushes give two distinct instances, so the count goes from 2 to 4.
        assertEquals(4, stack.size());

        activity.setContentFragment(Page.class, "E", true, null);
        idle();
        // The extra true argument cleared the stack before E was added.
        assertEquals(1, stack.size());
        assertEquals("E", shown(activity));
        push(activity, Page.class, "F");
        push(activity, Home.class, "H");
        // Home clears by itself: F and then H still end with a single entry.
        assertEquals(1, stack.size());
        assertEquals("H", shown(activity));
    }

    @Test
    public void childStacksOfAFragmentPushAndPopInsideIt() {
        FrameSecondLevelActivity activity = open().get();
        Parent parent = (Parent) push(activity, Parent.class, "P");
        CustomFragmentManager children = parent.getCustomFragmentManager();
        // c1 is already there because the idle inside push also ran the transaction that Parent's
        // onViewCreated queued.
        assertEquals("c1", children.peek().getTag());
        parent.replaceChildFragment(Page.class, "c2", null);
        idle();
        assertEquals(2, children.size());
        assertEquals("c2", ((TextView) ((ViewGroup) parent.getView()).getChildAt(0)).getText().toString());
        // popBackStack called on a child returns true and pops it from the parent's stack, not
        // from the activity's.
        assertTrue(children.peek().popBackStack());
        idle();
        assertEquals(1, children.size());

        // Back goes to the child stack first, then pops the parent itself.
        parent.replaceChildFragment(Page.class, "c2", null);
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(1, children.size());
        // Back went to the child stack: the children are back to one, and the activity still holds
        // Page and P.
        assertEquals(2, activity.getCustomFragmentManager().size());
        activity.onBackPressed();
        idle();
        // The second back pops P itself.
        assertEquals("Page", shown(activity));

        // With the parent alone on the activity's stack, back still pops its child stack first.
        activity.setContentFragment(Parent.class, "Q", true, null);
        idle();
        Parent alone = (Parent) activity.getCustomFragmentManager().peek();
        alone.replaceChildFragment(Page.class, "c2", null);
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(1, alone.getCustomFragmentManager().size());
        // Back stopped at the child stack, so the activity did not finish even though its own
        // stack holds only one entry.
        assertFalse(activity.isFinishing());
    }
}
