/*
 * Tests the order history list: its default date range, a query for a picked range, refusal of a
 * start after the end, the empty view, and the read-only detail opened from a row. Dates are set
 * by posting EventTime on the default EventBus as the calendar window would, so the popup itself
 * is not used. query clicks 确定 and waits for the RecyclerView to get a different adapter, which
 * the tests take as the answer having arrived. rows lays out the ListView inside the recycler so
 * its rows exist, then reads each row's order number and status. The activity is unregistered from
 * EventBus after each test.
 */
package com.galdetor.supplier.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.orderdetail.HistoryOrderActivity;
import com.galdetor.supplier.personcenter.bean.EventTime;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import supplierserver.Store;

public class HistoryOrderListActivityTest extends AppTestCase {

    private HistoryOrderListActivity list;

    /** The activity stays registered on the process-wide EventBus unless it is destroyed. */
    @After
    public void unregister() {
        if (list != null && EventBus.getDefault().isRegistered(list)) {
            EventBus.getDefault().unregister(list);
        }
    }

    private void open() {
        loginAs("13800000001");
        list = start(HistoryOrderListActivity.class, new Intent(app(), HistoryOrderListActivity.class));
        // A non-null adapter marks the first answer, for the default range.
        waitFor(() -> recycler().getAdapter() != null);
    }

    private RecyclerView recycler() {
        return ((SuperRecyclerView) list.findViewById(R.id.activity_order_history_list)).getRecyclerView();
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private static String ymd(Calendar c) {
        // Unpadded, with a one-based month, for example "2024-5-3", the same form the date fields
        // show.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    private static String day(long millis) {
        // Uses the default time zone, so the day matches how local dates are shown.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return ymd(c);
    }

    /** Sets a date as the calendar window does: type 1 the start, 2 the end. */
    private static void pick(int type, String ymd) {
        // Works on the unpadded form; "2016-9-30" gives 2016, 9 and 30.
        String[] p = ymd.split("-");
        EventTime time = new EventTime();
        time.setType(type);
        time.setYear(Integer.parseInt(p[0]));
        time.setMonth(Integer.parseInt(p[1]));
        time.setDay(Integer.parseInt(p[2]));
        // The tests read the fields right after posting, so the activity handles the event before
        // post returns.
        EventBus.getDefault().post(time);
    }

    /** Clicks 确定 and waits for the list's new answer. */
    private void query() {
        RecyclerView.Adapter before = recycler().getAdapter();
        click(list.findViewById(R.id.time_sure));
        // The check is by identity: the wait ends only once the answer has installed a new
        // adapter.
        waitFor(() -> recycler().getAdapter() != before);
    }

    /** Each row as "orderCode status". */
    private List<String> rows() {
        // The recycler's first child is the ListView of rows; until it is measured and laid out it
        // has no row children.
        ListView lv = (ListView) recycler().getChildAt(0);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.order_number)).getText() + " "
                    + ((TextView) row.findViewById(R.id.fragment_order_todo_item_operation)).getText());
        }
        return rows;
    }

    private View row(int index) {
        // Called only so that the ListView gets laid out.
        rows();
        return ((ListView) recycler().getChildAt(0)).getChildAt(index);
    }

    @Test
    public void opensOnLastMonthAndQueriesTheShownRange() {
        Store store = server.store();
        // The store is locked because the server side uses the same object; O1007 is dated 20 days
        // back to fall inside the default one-month range.
        synchronized (store) {
            store.order("O1007").createDate = System.currentTimeMillis() - 20L * 24 * 60 * 60 * 1000;
        }
        open();
        Calendar c = Calendar.getInstance();
        assertEquals(ymd(c), text(R.id.time_2));
        // c now holds the default start date and is reused later to check the reset.
        c.add(Calendar.MONTH, -1);
        assertEquals(ymd(c), text(R.id.time_1));
        // The listing order is the server's order, not the order of the codes; the unpaid row
        // shows its amount.
        List<String> all = List.of("DD2016001001 待确认", "DD2016001002 待确认", "DD2016001004 已确认",
                "DD2016001003 待确认", "DD2016001005 已发货", "DD2016001006 已签收",
                "DD2016001007 未结款:¥" + store.order("O1007").accountsTotalPrice);
        assertEquals(all, rows());

        String o1006 = day(store.order("O1006").createDate);
        // Start and end on the same day narrow the answer to that one order.
        pick(1, o1006);
        pick(2, o1006);
        assertEquals(o1006, text(R.id.time_1));
        assertEquals(o1006, text(R.id.time_2));
        query();
        assertEquals(List.of("DD2016001006 已签收"), rows());

        RecyclerView.Adapter before = recycler().getAdapter();
        // This button resets the range and queries on its own, without 确定, so the wait is written
        // out here.
        click(list.findViewById(R.id.time_last_month));
        waitFor(() -> recycler().getAdapter() != before);
        assertEquals(ymd(c), text(R.id.time_1));
        assertEquals(all, rows());
    }

    @Test
    public void startAfterEndIsRefusedAndEmptyResultShowsEmptyView() {
        open();
        int dialogs = ShadowDialog.getShownDialogs().size();
        int toasts = ShadowToast.shownToastCount();
        // Year, month and day are compared as numbers: "10" comes after "9".
        String[][] refused = {{"2025-1-1", "2024-12-31"}, {"2024-10-1", "2024-9-30"}, {"2024-9-10", "2024-9-9"}};
        for (String[] range : refused) {
            pick(1, range[0]);
            pick(2, range[1]);
            click(list.findViewById(R.id.time_sure));
            // Exactly one toast per refused click.
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        }
        // Nothing was sent: each query opens its loading dialog first.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The empty view stays invisible until an answer comes back empty.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.empty_order).getVisibility());

        // A valid range, since 10 is after 9, but it holds no orders: no toast, the empty view
        // shows and there are no rows.
        pick(1, "2016-9-30");
        pick(2, "2016-10-1");
        query();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_order).getVisibility());
        assertEquals(List.of(), rows());
    }

    /** A detail field; the product rows reuse some of the detail's ids, so the list is skipped. */
    private static String field(View view, int id) {
        // Searches depth first and returns the first match, or null if no view carries the id.
        if (view.getId() == id) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = field(((ViewGroup) view).getChildAt(i), id);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void rowOpensReadOnlyDetail() {
        open();
        Store.Order order = server.store().order("O1006");
        // Row index 5 is DD2016001006, the sixth in the default listing, so the detail is the one
        // for O1006.
        click(row(5));
        // The intent is captured and then started by hand, because the shadow only records it.
        Intent intent = nextStarted(list);
        assertEquals(HistoryOrderActivity.class.getName(), intent.getComponent().getClassName());
        HistoryOrderActivity detail = start(HistoryOrderActivity.class, intent);
        // The scroll view turns visible once the detail has loaded.
        waitFor(() -> detail.findViewById(R.id.elasticScrollView).getVisibility() == View.VISIBLE);
        View root = detail.findViewById(R.id.elasticScrollView);

        // Receiver, phones and fees are compared with fixed seed values; address and prices are
        // compared with the store's order.
        assertEquals("李娜", field(root, R.id.activity_order_receive_person));
        assertEquals("13900000012", field(root, R.id.activity_order_receive_phonenumber));
        assertEquals(order.receiverAddress, field(root, R.id.activity_order_receive_address));
        assertEquals("4008000000", field(root, R.id.activity_order_contact_phonenumber));
        assertEquals("8", field(root, R.id.acticity_order_detail_delivery_pay_et));
        assertEquals("2", field(root, R.id.acticity_order_detail_others_pay_et));
        assertEquals("无折扣", field(root, R.id.acticity_order_detail_product_costoff_et));
        assertEquals("¥" + order.totalProductPrice, field(root, R.id.acticity_order_detail_product_count));
        assertEquals("¥" + order.accountsTotalPrice, field(root, R.id.acticity_order_detail_real_cost));
        assertEquals(View.GONE, detail.findViewById(R.id.receive_time).getVisibility());

        ListView products = detail.findViewById(R.id.activity_order_list);
        ListAdapter adapter = products.getAdapter();
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            View item = adapter.getView(i, null, products);
            assertEquals(order.products.get(i).productName,
                    ((TextView) item.findViewById(R.id.acticity_order_detail_product_name)).getText().toString());
            // The price field of each product is disabled, so the detail cannot be edited.
            assertFalse(item.findViewById(R.id.acticity_order_detail_product_price_eet).isEnabled());
        }
    }
}
