/*
 * Runs the new-orders list of the main tab screen against the test server. The list shows a header
 * with a rotating banner notice, followed by one row per new order. Each row can dial the orderer
 * and opens the order detail, and pull to refresh reloads the list and shows the empty view when
 * no orders are left. Both tests depend on the tabs and list fields that openNewOrders sets, so it
 * must run first.
 */
package com.galdetor.supplier.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.customview.AutoTextView;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.orderdetail.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A tall screen, so that the header and all three new orders are on it. */
@Config(qualifiers = "h800dp")
public class OrderTodoFragmentTest extends AppTestCase {

    /**
     * Set by openNewOrders and read by the helpers below.
     */
    private HmdFrameTabActivity tabs;
    private ListView list;

    /** Logs in, opens the main tabs (订单 first) and waits until the header and the new orders are shown. */
    private void openNewOrders(int rows) {
        loginAs("13800000001");
        tabs = start(HmdFrameTabActivity.class, new Intent(app(), HmdFrameTabActivity.class));
        // The inner first child of the SuperRecyclerView's recycler view is taken as a ListView,
        // with the header at position 0.
        SuperRecyclerView recycler = (SuperRecyclerView) tabs.findViewById(R.id.fragment_order_todo_list);
        list = (ListView) recycler.getRecyclerView().getChildAt(0);
        // The row count includes the header, so 4 means the header plus three orders; both the
        // adapter count and the laid-out children must match so that getChildAt reaches every row.
        waitFor(() -> list.getCount() == rows && list.getChildCount() == rows);
    }

    private String notice() {
        // The notice sits in the header row; AutoTextView switches between child views, so the
        // current one is read.
        AutoTextView header = (AutoTextView) list.getChildAt(0).findViewById(R.id.fragment_order_todo_notice);
        return ((TextView) header.getCurrentView()).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewOrdersUnderRotatingNoticeAndOpensDetail() {
        openNewOrders(4);
        // The empty view stays INVISIBLE while orders exist.
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.empty_order).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("DD2016001001", text(row, R.id.order_number));
        assertEquals("张伟", text(row, R.id.the_name));
        assertEquals("杭州市西湖区文三路100号 西湖餐厅", text(row, R.id.fragment_order_todo_item_location));
        assertEquals("共有3款商品", text(row, R.id.fragment_order_todo_product_count));
        // The expected time is formatted by the same TimeUtils.getTime from the stored order's
        // creation date.
        assertEquals(TimeUtils.getTime(server.store().order("O1001").createDate), text(row, R.id.create_time));
        assertEquals("确认订单", text(row, R.id.fragment_order_todo_item_operation));
        assertEquals("DD2016001002", text(list.getChildAt(2), R.id.order_number));
        assertEquals("DD2016001003", text(list.getChildAt(3), R.id.order_number));
        // The call button dials at once only with the phone permission; else the dialer opens.
        click(row.findViewById(R.id.call_kefu));
        // nextStarted answers the next intent the activity started.
        Intent dial = nextStarted(tabs);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        // With CALL_PHONE granted, the same click places the call directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row.findViewById(R.id.call_kefu));
        assertEquals(Intent.ACTION_CALL, nextStarted(tabs).getAction());

        // The header shows the first banner notice (whichever answer came last), then the next one
        // every 5 seconds.
        waitFor(() -> !"暂停公告".equals(notice()));
        // Waits past the placeholder text, then expects the first banner notice.
        assertEquals("五一期间订单请提前一天确认", notice());
        long shown = System.currentTimeMillis();
        waitFor(() -> "新版供应商App已上线，请及时更新".equals(notice()));
        // The switch came more than 3 seconds after the first notice, leaving slack under the
        // 5-second period.
        assertTrue(System.currentTimeMillis() - shown > 3000);

        click(list.getChildAt(1));
        Intent detail = nextStarted(tabs);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the row's bean as a Serializable extra named bean.
        assertEquals("O1001", ((OrderTodoBean) detail.getSerializableExtra("bean")).getHsid());
    }

    @Test
    public void pullToRefreshReloadsAndShowsEmptyView() {
        openNewOrders(4);
        // Meanwhile the new orders were declined elsewhere.
        for (String hsid : new String[]{"O1001", "O1002", "O1003"}) {
            // All three orders get status 4 in the server store, so the reload finds none of them.
            server.store().order(hsid).status = 4;
        }
        SwipeRefreshLayout swipe = ((SuperRecyclerView) tabs.findViewById(R.id.fragment_order_todo_list)).getSwipeToRefresh();
        // A drag at x 100 from y 20 down to 400, with rising event times, far enough for the
        // layout to start refreshing on release.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());

        // A count of 1 is the header alone, and the empty view must then be shown.
        waitFor(() -> !swipe.isRefreshing() && list.getCount() == 1);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.empty_order).getVisibility());
    }
}
