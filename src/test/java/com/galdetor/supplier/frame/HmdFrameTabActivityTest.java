/*
 * Walks the main tab screen through its bottom tabs. After each click, exactly one fragment of the
 * expected class must be on the custom fragment stack, visible, with the tab's title in the action
 * bar. The right-hand action bar text may appear only on the finance tab. The chosen tab index is
 * saved through SharePrefUtils, so a new launch after back opens on the last tab shown.
 */
package com.galdetor.supplier.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.homepage.OrderTodoFragment;
import com.galdetor.supplier.order.OrderDeliveryFragment;
import com.galdetor.supplier.order.OrderHistoryFragment;
import com.galdetor.supplier.personcenter.PeronCenterFragment;

import org.junit.Test;

public class HmdFrameTabActivityTest extends AppTestCase {

    /** Clicks a tab of the bottom bar and waits until its fragment is on top with its title shown. */
    private static void showTab(HmdFrameTabActivity tabs, int tabId, Class<?> fragment, String title) {
        // A radio button has no click listener of its own: performClick checks it and answers false.
        tabs.findViewById(tabId).performClick();
        // Polls until both the top fragment and the title match, since either may change after
        // performClick returns.
        waitFor(() -> fragment.isInstance(tabs.getCustomFragmentManager().peek())
                && title.equals(tabs.actionbar_tv_title.getText().toString()));
        // A tab switch replaces the fragment rather than stacking it, so the stack keeps one
        // entry.
        assertEquals(1, tabs.getCustomFragmentManager().size());
        assertTrue(tabs.getCustomFragmentManager().peek().isVisible());
    }

    @Test
    public void tabsShowTheirFragmentsAndTitlesAndBackLeaves() {
        // The tab screen is opened as a logged-in user.
        loginAs("13800000001");
        HmdFrameTabActivity tabs = start(HmdFrameTabActivity.class, new Intent(app(), HmdFrameTabActivity.class));
        // Waits for the title of the default order tab before checking that its fragment and radio
        // button are the selected ones.
        waitFor(() -> "鲜丰蔬菜供应站".equals(tabs.actionbar_tv_title.getText().toString()));
        assertTrue(tabs.getCustomFragmentManager().peek() instanceof OrderTodoFragment);
        assertEquals(R.id.activity_frame_tab_order,
                ((RadioGroup) tabs.findViewById(R.id.activity_frame_tab_group)).getCheckedRadioButtonId());

        showTab(tabs, R.id.activity_frame_tab_delivery, OrderDeliveryFragment.class, "发货");
        assertEquals(View.GONE, tabs.actionbar_home_tv_right.getVisibility());
        showTab(tabs, R.id.activity_frame_tab_finance, OrderHistoryFragment.class, "财务");
        assertEquals(View.VISIBLE, tabs.actionbar_home_tv_right.getVisibility());
        assertEquals("历史订单", tabs.actionbar_home_tv_right.getText().toString());
        showTab(tabs, R.id.activity_frame_tab_me, PeronCenterFragment.class, "我");
        assertEquals(View.GONE, tabs.actionbar_home_tv_right.getVisibility());
        // The fourth tab is stored as index 3, counting from 0; the 0 passed in is only the
        // default when nothing is stored.
        assertEquals(3, SharePrefUtils.getTabIndex(app(), 0));

        // One fragment on the stack: back goes to the activity, which leaves.
        tabs.onBackPressed();
        // With one fragment on the stack, back finishes the activity instead of popping.
        assertTrue(tabs.isFinishing());

        // The saved tab is the one shown next time.
        HmdFrameTabActivity again = start(HmdFrameTabActivity.class, new Intent(app(), HmdFrameTabActivity.class));
        waitFor(() -> "我".equals(again.actionbar_tv_title.getText().toString()));
        assertTrue(again.getCustomFragmentManager().peek() instanceof PeronCenterFragment);
        assertFalse(again.isFinishing());
    }
}
