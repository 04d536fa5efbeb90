/*
 * Robolectric tests of the finance tab of the main tab screen. One test checks the open and
 * settled counts and filters the order list by clicking either count. It also checks the blue
 * highlight of the active filter, a row opening the history detail and the action bar's history
 * list button. The other test fails the load by ending the server session, showing dashes in place
 * of counts. It then recovers with pull-to-refresh gestures, which recount the orders, clear the
 * filter and stop the refresh indicator. Helpers read views from the shared `tabs` field, so
 * `openFinance` must run first.
 */
package com.galdetor.supplier.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.orderdetail.HistoryOrderActivity;
import com.galdetor.supplier.personcenter.HistoryOrderListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import supplierserver.Store;

public class OrderHistoryFragmentTest extends AppTestCase {

    private HmdFrameTabActivity tabs;

    /** Opens the tab screen and clicks the finance tab (index 2). */
    private void openFinance() {
        // Unlike the delivery tests, this starts the screen with a null intent.
        tabs = start(HmdFrameTabActivity.class, null);
        // A radio button has no click listener of its own: the group's check listener shows the tab.
        tabs.findViewById(R.id.activity_frame_tab_finance).performClick();
    }

    private String text(int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    /**
     * `previous` is the text the count view holds before the awaited load ends. Waiting for any
     * different text means the counts read next come from that load and not an earlier one.
     */
    private void waitForCounts(String previous) {
        // The tab's fragment is added on a later turn of the main looper.
        waitFor(() -> tabs.findViewById(R.id.wait_to_deal_size) != null && !text(R.id.wait_to_deal_size).equals(previous));
    }

    /** The order rows the list shows now (the notice header has no operation text). */
    private List<View> rows() {
        // Each call lays the list out at 720 × 8000 px so the ListView creates a child for every
        // order before they are counted.
        SuperRecyclerView list = tabs.findViewById(R.id.fragment_order_history_list);
        ListView lv = (ListView) list.getRecyclerView().getChildAt(0);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Only order rows have the operation view, so the header is dropped here and indexes
            // into the result start at the first order.
            if (lv.getChildAt(i).findViewById(R.id.fragment_order_todo_item_operation) != null) {
                rows.add(lv.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        for (View row : rows()) {
            texts.add(((TextView) row.findViewById(R.id.fragment_order_todo_item_operation)).getText().toString());
        }
        return texts;
    }

    private int color(int id) {
        // The background must be a ColorDrawable, or this cast throws.
        return ((ColorDrawable) tabs.findViewById(id).getBackground()).getColor();
    }

    /**
     * For each flag, true means that count's layout must have the text_blue background and false
     * the caiwu_color one; for example, (true, false) is expected after clicking the open count.
     */
    private void assertHighlight(boolean open, boolean paid) {
        int blue = app().getColor(R.color.text_blue), plain = app().getColor(R.color.caiwu_color);
        assertEquals(open ? blue : plain, color(R.id.layout_wait_to_deal));
        assertEquals(paid ? blue : plain, color(R.id.layout_had_to_deal));
    }

    /** Pulls the list down far enough to start a refresh. */
    private void pull() {
        View swipe = ((SuperRecyclerView) tabs.findViewById(R.id.fragment_order_history_list)).getSwipeToRefresh();
        // Every event shares the down time t, so the four form one gesture.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 60, 600, 600};
        // The events come 10 ms apart: down at y=10, moves to y=60 and y=600, then up at y=600,
        // all at x=100. The 590 px drag is what makes the pull long enough.
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void financeTabSplitsOpenAndSettledOrders() {
        loginAs("13800000001");
        openFinance();
        waitForCounts("未结款");
        assertEquals("财务", tabs.actionbar_tv_title.getText().toString());
        // Supplier 13800000001 has one open and one settled order here.
        assertEquals("未结款1单", text(R.id.wait_to_deal_size));
        assertEquals("已结款1单", text(R.id.had_to_deal_size));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Rebuilding the menu starts no load, so it shows no loading dialog either.
        tabs.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The expected row texts are built from the store's own totals, so they follow the fixture
        // data rather than fixed amounts.
        String open = "未结款:¥" + server.store().order("O1007").accountsTotalPrice;
        String paid = "已结款:¥" + server.store().order("O1008").accountsTotalPrice;
        // With no filter, both orders are listed, the open one first, and neither count is
        // highlighted.
        assertEquals(List.of(open, paid), rowTexts());
        assertHighlight(false, false);

        click(tabs.findViewById(R.id.layout_wait_to_deal));
        assertEquals(List.of(open), rowTexts());
        assertHighlight(true, false);
        click(tabs.findViewById(R.id.layout_had_to_deal));
        assertEquals(List.of(paid), rowTexts());
        assertHighlight(false, true);

        // After the settled filter, the first row is O1008, and its bean travels to the detail in
        // the "bean" extra.
        click(rows().get(0));
        Intent detail = nextStarted(tabs);
        assertEquals(HistoryOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O1008", ((OrderTodoBean) detail.getSerializableExtra("bean")).getHsid());

        assertEquals("历史订单", tabs.actionbar_home_tv_right.getText().toString());
        assertEquals(View.VISIBLE, tabs.actionbar_home_tv_right.getVisibility());
        click(tabs.actionbar_home_tv_right);
        assertEquals(HistoryOrderListActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsDashesAndRefreshRecounts() {
        loginAs("13800000001");
        // Ending the session before the screen opens makes the first load fail, which the dash
        // counts then show.
        server.store().endSessions("S1001");
        openFinance();
        waitForCounts("未结款");
        assertEquals("未结款--单", text(R.id.wait_to_deal_size));
        assertEquals("已结款--单", text(R.id.had_to_deal_size));

        // Logging in again lets the next load succeed.
        loginAs("13800000001");
        Store store = server.store();
        synchronized (store) {
            store.order("O1004").status = 5;
            store.order("O1006").status = 6;
        }
        // The open filter is switched on before the refresh, and the later highlight check shows
        // the refresh turns it off again, listing all four orders.
        click(tabs.findViewById(R.id.layout_wait_to_deal));
        pull();
        waitForCounts("未结款--单");
        // Every status other than 5 counts as settled; a second load does not add to the first.
        assertEquals("未结款2单", text(R.id.wait_to_deal_size));
        assertEquals("已结款2单", text(R.id.had_to_deal_size));
        assertEquals(4, rowTexts().size());
        assertHighlight(false, false);
        // The counts stay the same on this refresh, so `waitForCounts` cannot be used; the wait is
        // instead for the refresh indicator to stop.
        pull();
        waitFor(() -> !((SuperRecyclerView) tabs.findViewById(R.id.fragment_order_history_list))
                .getSwipeToRefresh().isRefreshing());
        assertEquals("未结款2单", text(R.id.wait_to_deal_size));
        assertEquals("已结款2单", text(R.id.had_to_deal_size));

        // The session is ended again, so the third refresh fails, puts the dashes back and must
        // still stop the refresh indicator.
        store.endSessions("S1001");
        pull();
        waitForCounts("未结款2单");
        assertEquals("未结款--单", text(R.id.wait_to_deal_size));
        assertEquals("已结款--单", text(R.id.had_to_deal_size));
        assertFalse(((SuperRecyclerView) tabs.findViewById(R.id.fragment_order_history_list))
                .getSwipeToRefresh().isRefreshing());
    }
}
