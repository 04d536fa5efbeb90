/*
 * Robolectric tests of the new-order detail screen, opened from a row of the new-order list on the
 * main tabs. The tabs are held in an ActivityController so they can be paused and resumed, which
 * reloads the list after a confirm or decline. The tests check the fields shown and the running
 * totals as prices and fees are typed. Confirm sends prices and fees, decline asks through a
 * dialog first, and a zero price or an order declined meanwhile is refused. `text(int)` searches
 * outside any ListView, because product rows reuse the ids of the screen's own count and total
 * views.
 */
package com.galdetor.supplier.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.customview.AlterDialog;
import com.galdetor.supplier.frame.HmdFrameTabActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import supplierserver.Store;

/** A tall screen, so that all new orders and all product rows are on it. */
@Config(qualifiers = "h800dp")
public class OrderDetailActivityTest extends AppTestCase {

    /**
     * The controller, not only the activity, is kept so `backToTabs` can pause and resume the same
     * screen.
     */
    private ActivityController<HmdFrameTabActivity> tabs;
    private OrderDetailActivity detail;

    private ListView newOrders() {
        SuperRecyclerView recycler = (SuperRecyclerView) tabs.get().findViewById(R.id.fragment_order_todo_list);
        return (ListView) recycler.getRecyclerView().getChildAt(0);
    }

    /** The order numbers of the new-order list (the header row left out), once it shows that many. */
    private String newOrderCodes(int count) {
        ListView list = newOrders();
        // A list showing `count` orders has `count + 1` entries including the header; for example,
        // 3 orders give 4. Both the adapter count and the laid-out children must match, so every
        // row can be read.
        waitFor(() -> list.getCount() == count + 1 && list.getChildCount() == count + 1);
        StringBuilder codes = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            codes.append(text(list.getChildAt(i), R.id.order_number)).append(' ');
        }
        // The trim drops the space appended after the last code.
        return codes.toString().trim();
    }

    /** Logs in, opens the new orders and the detail of the order from its row, as the user does. */
    private void openDetail(String orderCode) {
        loginAs("13800000001");
        // `setup` takes the tab screen through create, start and resume, so the new-order list
        // loads with no tab click.
        tabs = Robolectric.buildActivity(HmdFrameTabActivity.class, new Intent(app(), HmdFrameTabActivity.class)).setup();
        assertEquals("DD2016001001 DD2016001002 DD2016001003", newOrderCodes(3));
        ListView list = newOrders();
        // Indexing starts at 1 to skip the header; each row whose code matches is clicked.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (orderCode.equals(text(list.getChildAt(i), R.id.order_number))) {
                click(list.getChildAt(i));
            }
        }
        // The row click only recorded the intent, so the detail is started by hand with it.
        detail = start(OrderDetailActivity.class, nextStarted(tabs.get()));
        // The wait also requires every product to have a laid-out row, so `typePrice` can reach
        // any row.
        waitFor(() -> detail.findViewById(R.id.elasticScrollView).getVisibility() == View.VISIBLE
                && products().getChildCount() == products().getCount());
    }

    /** Back on the main tabs, which reload the new orders. */
    private void backToTabs() {
        tabs.pause().resume();
    }

    private ListView products() {
        return (ListView) detail.findViewById(R.id.activity_order_list);
    }

    /**
     * The text of a view of the screen itself: the product rows use two of the same ids (count and
     * real cost), and they come first in a search from the top.
     */
    private String text(int id) {
        return ((TextView) outsideLists(detail.getWindow().getDecorView(), id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view with the id and never enters a ListView. For
     * example, `acticity_order_detail_real_cost` therefore resolves to the screen's total and not
     * to a product row's cost. It returns null if none matches, and `text` then throws.
     */
    private static View outsideLists(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = outsideLists(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) detail.findViewById(id)).setText(value);
    }

    private void typePrice(int row, String price) {
        ((EditText) products().getChildAt(row).findViewById(R.id.acticity_order_detail_product_price_eet)).setText(price);
    }

    @Test
    public void confirmSendsFeesAndPricesAndOrderLeavesNewList() {
        Store.Order order = server.store().order("O1002");
        // Quantities are set in the store before the screen loads, so the first row shows x2 and
        // the totals below use 2 and 1.
        order.products.get(0).buyQty = "2";
        order.products.get(1).buyQty = "1";
        openDetail("DD2016001002");
        assertEquals(TimeUtils.getTime(order.createDate), text(R.id.activity_order_detail_time));
        assertEquals("4008000000", text(R.id.activity_order_contact_phonenumber));
        assertEquals("李娜", text(R.id.activity_order_receive_person));
        assertEquals("13900000012", text(R.id.activity_order_receive_phonenumber));
        assertEquals("杭州市拱墅区湖墅南路55号 运河酒家", text(R.id.activity_order_receive_address));
        assertEquals(View.GONE, detail.findViewById(R.id.receive_time).getVisibility());
        assertEquals("0.9", text(R.id.acticity_order_detail_product_costoff_et));
        assertEquals(2, products().getChildCount());
        View row = products().getChildAt(0);
        assertEquals("青椒", text(row, R.id.acticity_order_detail_product_name));
        assertEquals("薄皮", text(row, R.id.acticity_order_detail_product_parameter));
        assertEquals("x2斤", text(row, R.id.acticity_order_detail_product_count));
        // A price not yet typed is shown as an empty field.
        assertEquals("", text(row, R.id.acticity_order_detail_product_price_eet));
        assertEquals("黄瓜", text(products().getChildAt(1), R.id.acticity_order_detail_product_name));

        // Goods 2 × 15.5 + 1 × 40 = 71; with freight 10 and floor fee 5, 86 times the discount 0.9.
        type(R.id.acticity_order_detail_delivery_pay_et, "10");
        type(R.id.acticity_order_detail_product_floor_pay_et, "5");
        typePrice(0, "15.5");
        // The row's own cost updates as its price is typed: 2 × 15.5 = 31.
        assertEquals("¥31", text(products().getChildAt(0), R.id.acticity_order_detail_real_cost));
        typePrice(1, "40");
        assertEquals("¥71", text(R.id.acticity_order_detail_product_count));
        // 86 × 0.9 = 77.4, the discounted total.
        assertEquals("¥77.4", text(R.id.acticity_order_detail_real_cost));

        click(detail.findViewById(R.id.acticity_order_detail_confirm));
        waitFor(detail::isFinishing);
        assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order.status);
        assertEquals("15.5", order.products.get(0).productPrice);
        assertEquals("40", order.products.get(1).productPrice);
        assertEquals("10", order.freightFee);
        assertEquals("5", order.moveFloorFee);
        // The other fee was never typed and is sent as "0".
        assertEquals("0", order.otherFee);
        assertEquals("71", order.totalProductPrice);
        assertEquals("77.4", order.accountsTotalPrice);

        backToTabs();
        // After the tabs reload, O1002 no longer appears among the new orders.
        assertEquals("DD2016001001 DD2016001003", newOrderCodes(2));
    }

    @Test
    public void zeroPriceIsRefusedAndTotalsCountWithoutDiscount() {
        openDetail("DD2016001001");
        assertEquals("备注：请上午十点前送到", text(R.id.receive_time));
        assertEquals("无折扣", text(R.id.acticity_order_detail_product_costoff_et));
        assertEquals(3, products().getChildCount());

        // 20 × 1.5 + 15 × 2 + freight "3." (counted as 3 while typing) + no other fee, no discount.
        typePrice(0, "1.5");
        typePrice(1, "2");
        type(R.id.acticity_order_detail_delivery_pay_et, "3.");
        assertEquals("¥60", text(R.id.acticity_order_detail_product_count));
        // The freight of 3 raises the total from 60 to 63.
        assertEquals("¥63", text(R.id.acticity_order_detail_real_cost));

        // The third price is still 0: nothing is sent.
        click(detail.findViewById(R.id.acticity_order_detail_confirm));
        assertEquals("商品价格不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        Store.Order order = server.store().order("O1001");
        // Nothing was sent: the status stays 1, and the stored price and freight keep their "0"
        // despite the typing.
        assertEquals(1, order.status);
        assertEquals("0", order.products.get(0).productPrice);
        assertEquals("0", order.freightFee);
    }

    @Test
    public void orderWithoutProductsCanBeConfirmed() {
        Store.Order order = server.store().order("O1003");
        // With every product removed there is no zero price, so confirm goes straight through.
        order.products.clear();
        openDetail("DD2016001003");
        click(detail.findViewById(R.id.acticity_order_detail_confirm));
        waitFor(detail::isFinishing);
        assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order.status);
    }

    @Test
    public void declineAsksFirstThenRemovesOrder() {
        openDetail("DD2016001003");
        click(detail.findViewById(R.id.acticity_order_detail_decline));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlterDialog);
        assertTrue(dialog.isShowing());
        assertEquals("确定拒绝订单吗？", ((TextView) withText(dialog, "确定拒绝订单吗？")).getText().toString());

        click(withText(dialog, "取消"));
        // Running the main looper's pending work lets the dismissal finish before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals(1, server.store().order("O1003").status);

        // The second decline click shows the same dialog object again, so the test can click its
        // confirm button through `dialog`.
        click(detail.findViewById(R.id.acticity_order_detail_decline));
        click(withText(dialog, "确定"));
        waitFor(detail::isFinishing);
        assertEquals("拒绝订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store().order("O1003").status);

        backToTabs();
        assertEquals("DD2016001001 DD2016001002", newOrderCodes(2));
    }

    @Test
    public void confirmOfOrderDeclinedMeanwhileIsRefused() {
        openDetail("DD2016001002");
        // The status is changed in the store after the screen has loaded, so the client sends the
        // confirm and the server refuses it.
        server.store().order("O1002").status = 4;
        typePrice(0, "3");
        typePrice(1, "2.5");
        click(detail.findViewById(R.id.acticity_order_detail_confirm));
        // `showedToast` matches any toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("确认订单失败"));
        assertFalse(detail.isFinishing());
        Store.Order order = server.store().order("O1002");
        assertEquals(4, order.status);
        // The refused confirm leaves the stored price at "0".
        assertEquals("0", order.products.get(0).productPrice);
    }

    /** The view of the dialog showing exactly this text. */
    private static View withText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }
}
