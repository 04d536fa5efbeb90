/*
 * Robolectric tests of the detail screen of a confirmed order, reached by clicking the order's row
 * in the delivery tab. The action bar button toggles edit mode: the first click enables the fee
 * and price fields and the second sends them. Each test then checks the store's order, or the
 * toast and screen state when sending is refused. One test sends an order whose products and other
 * fee were removed from the store beforehand. `openConfirmedOrder` must run first, as it sets
 * `detail`, which the other helpers read.
 */
package com.galdetor.supplier.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.frame.HmdFrameTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import supplierserver.Store;

public class DeliveryDetailActivityTest extends AppTestCase {

    private DeliveryDetailActivity detail;

    /** Opens the confirmed order O1004 from its row in the 发货 tab and waits for its detail. */
    private void openConfirmedOrder() {
        loginAs("13800000001");
        HmdFrameTabActivity tabs = start(HmdFrameTabActivity.class, new Intent());
        // a radio button has no click listener: its check reaches the group's listener
        tabs.findViewById(R.id.activity_frame_tab_delivery).performClick();
        // The list id exists only once the delivery fragment is attached, so it is waited for
        // before the cast.
        waitFor(() -> tabs.findViewById(R.id.fragment_order_delivery_list) != null);
        ListView rows = (ListView) ((SuperRecyclerView) tabs.findViewById(R.id.fragment_order_delivery_list))
                .getRecyclerView().getChildAt(0);
        // More than one child means at least one order row is laid out besides the header.
        waitFor(() -> layout(rows).getChildCount() > 1);
        // position 0 is the notice header; the newest order, O1004, comes first
        assertEquals("DD2016001004", ((TextView) rows.getChildAt(1).findViewById(R.id.order_number)).getText().toString());
        click(rows.getChildAt(1));
        // A click under Robolectric only records the started intent, so the test starts the detail
        // screen itself with that same intent.
        Intent next = nextStarted(tabs);
        assertEquals(DeliveryDetailActivity.class.getName(), next.getComponent().getClassName());
        detail = start(DeliveryDetailActivity.class, next);
        // The scroll view becomes visible once the order has loaded, and only then are its fields
        // read.
        waitFor(() -> detail.findViewById(R.id.elasticScrollView).getVisibility() == View.VISIBLE);
        assertEquals("订单号:DD2016001004", text(R.id.activity_order_number));
    }

    /**
     * Measures and lays the list out exactly at 720 × 4000 px so the ListView creates its rows,
     * then returns the same list so a call can be chained.
     */
    private static ListView layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The price field of a product row, after a layout pass of the product list. */
    private EditText price(int row) {
        // The product list is laid out again on every call, so the row index works even after edit
        // mode has changed the rows.
        ListView products = layout((ListView) detail.findViewById(R.id.activity_order_list));
        return (EditText) products.getChildAt(row).findViewById(R.id.acticity_order_detail_product_price_eet);
    }

    private EditText field(int id) {
        return (EditText) detail.findViewById(id);
    }

    @Test
    public void changedPricesAndFeesAreSent() {
        openConfirmedOrder();
        TextView change = (TextView) detail.findViewById(R.id.actionbar_home_tv_right);
        assertEquals("修改订单", change.getText().toString());
        // Before editing, the stored freight of 10 is shown and the fee and price fields are
        // disabled.
        assertEquals("10", text(R.id.acticity_order_detail_delivery_pay_et));
        assertFalse(field(R.id.acticity_order_detail_delivery_pay_et).isEnabled());
        assertFalse(price(0).isEnabled());

        // The first click switches to edit mode, which the changed label and the enabled fields
        // confirm.
        click(change);
        assertEquals("确认", change.getText().toString());
        assertTrue(field(R.id.acticity_order_detail_delivery_pay_et).isEnabled());
        assertTrue(field(R.id.acticity_order_detail_product_floor_pay_et).isEnabled());
        assertTrue(field(R.id.acticity_order_detail_others_pay_et).isEnabled());
        assertTrue(price(0).isEnabled());
        field(R.id.acticity_order_detail_delivery_pay_et).setText("20");
        field(R.id.acticity_order_detail_others_pay_et).setText("3");
        price(0).setText("1.5");
        price(1).setText("4");

        // The second click sends the changes. Success shows the toast and finishes the screen,
        // while the order keeps status 2.
        click(change);
        waitFor(() -> "修改订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        Store.Order order = server.store().order("O1004");
        assertEquals(2, order.status);
        assertEquals("20", order.freightFee);
        assertEquals("3", order.otherFee);
        // 30 × 1.5 + 5 × 4 = 65; + freight 20, floor 5, other 3 = 93
        assertEquals("65", order.totalProductPrice);
        assertEquals("93", order.accountsTotalPrice);
    }

    @Test
    public void orderWithoutProductsOrOtherFeeIsSent() {
        Store.Order order = server.store().order("O1004");
        // Products and the other fee are removed in the store before the screen loads, so the
        // detail loads neither.
        order.products.clear();
        order.otherFee = null;
        openConfirmedOrder();
        // The missing other fee is shown as "0", and the same value is sent back.
        assertEquals("0", text(R.id.acticity_order_detail_others_pay_et));
        TextView change = (TextView) detail.findViewById(R.id.actionbar_home_tv_right);
        click(change);
        assertEquals("确认", change.getText().toString());
        // With no product rows there is no price to refuse, so the second click sends at once.
        click(change);
        waitFor(() -> "修改订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order.otherFee);
    }

    @Test
    public void zeroPriceIsRefused() throws InterruptedException {
        openConfirmedOrder();
        TextView change = (TextView) detail.findViewById(R.id.actionbar_home_tv_right);
        click(change);
        // An emptied price counts as zero and blocks the send.
        price(1).setText("");
        click(change);
        assertEquals("商品价格不能为0", ShadowToast.getTextOfLatestToast());
        // The label stays on the confirm text, so the screen remains in edit mode.
        assertEquals("确认", change.getText().toString());
        // The pause gives a request that should not have been sent time to arrive before the store
        // is checked; the second product keeps its stored 4.5.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(detail.isFinishing());
        assertEquals("4.5", server.store().order("O1004").products.get(1).productPrice);
    }
}
