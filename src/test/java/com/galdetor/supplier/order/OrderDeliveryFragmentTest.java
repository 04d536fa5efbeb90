/*
 * Robolectric tests of the delivery tab of the main tab screen. Each test logs in as a supplier,
 * opens the tab and finds an order's row by its order code, laying the list out again on every
 * lookup. The tests then drive the ship dialog or the receipt upload through the camera or the
 * gallery. They check the orders held by the test server's store, and the labels and enabled state
 * of the reloaded row. The `tabs` field is shared by every helper, so `openDeliveryTab` (or a
 * fresh `start`) must run before `row`, `ship` or `upload`.
 */
package com.galdetor.supplier.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.Dict.DictConstant;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.pictureupload.PictureCategoryDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import supplierserver.Store;

public class OrderDeliveryFragmentTest extends AppTestCase {

    /**
     * The started tab screen, from which every helper reads its views. A test that logs in again
     * replaces it with a newly started screen.
     */
    private HmdFrameTabActivity tabs;

    /** Logs in, opens the main screen and its 发货 tab, and waits for the list. */
    private void openDeliveryTab() {
        // The login happens before the screen starts, and the rows checked later are this
        // supplier's orders.
        loginAs("13800000001");
        tabs = start(HmdFrameTabActivity.class, new Intent());
        // a radio button has no click listener: its check reaches the group's listener
        tabs.findViewById(R.id.activity_frame_tab_delivery).performClick();
        // The list fills in later than the tab click, so the test polls until a known row is laid
        // out. `row` returns null rather than throwing while the list is absent.
        waitFor(() -> row("DD2016001004") != null);
    }

    /** The shown row of the order with this code, after a layout pass of the list; null if none. */
    private View row(String orderCode) {
        SuperRecyclerView list = (SuperRecyclerView) tabs.findViewById(R.id.fragment_order_delivery_list);
        // Before the delivery fragment's view is attached, the list id is not in the hierarchy, so
        // this null keeps the `waitFor` condition from throwing.
        if (list == null) {
            return null;
        }
        ListView rows = (ListView) list.getRecyclerView().getChildAt(0);
        // A ListView creates its child rows only during layout, so each lookup measures and lays
        // it out exactly at 720 × 8000 px. That is tall enough for every order row to become a
        // child, and without it the children could be missing or stale.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 8000);
        // Rows without an `order_number` view, such as a header, fail the null check and are
        // skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView code = (TextView) rows.getChildAt(i).findViewById(R.id.order_number);
            if (code != null && orderCode.equals(code.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private TextView ship(String orderCode) {
        // `ship` and `upload` dereference `row` directly, so they throw if the order is not shown;
        // call them only after the row is known to be there.
        return (TextView) row(orderCode).findViewById(R.id.fahuo_button);
    }

    private TextView upload(String orderCode) {
        return (TextView) row(orderCode).findViewById(R.id.upload_image);
    }

    private static String today() {
        // Formats the current date with the default time zone and locale, in the same yyyy-MM-dd
        // form as the row's transaction time checked after shipping.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void listsConfirmedShippedAndSignedOrders() {
        openDeliveryTab();
        assertEquals("发货", tabs.actionbar_tv_title.getText().toString());
        // While orders are listed, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.empty_order).getVisibility());

        // Three states for three orders: 1004 can still be shipped, 1005 is shipped and its button
        // disabled, and 1006 is shipped with its upload label switched to re-upload.
        assertEquals("发货", ship("DD2016001004").getText().toString());
        assertTrue(ship("DD2016001004").isEnabled());
        assertEquals("上传回单", upload("DD2016001004").getText().toString());
        assertEquals("已发货", ship("DD2016001005").getText().toString());
        assertFalse(ship("DD2016001005").isEnabled());
        assertEquals("上传回单", upload("DD2016001005").getText().toString());
        assertEquals("已发货", ship("DD2016001006").getText().toString());
        assertEquals("重新上传", upload("DD2016001006").getText().toString());
        // new (1) and money (5, 6) orders are on other tabs
        assertNull(row("DD2016001001"));
        assertNull(row("DD2016001007"));

        // a supplier without confirmed orders sees the empty view (the screen reopens on the saved tab)
        loginAs("13800000002");
        tabs = start(HmdFrameTabActivity.class, new Intent());
        // The null check comes first because the restarted screen attaches its fragment on a later
        // pass.
        waitFor(() -> tabs.findViewById(R.id.empty_order) != null
                && tabs.findViewById(R.id.empty_order).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shipSendsPhoneAndReloads() {
        openDeliveryTab();
        click(ship("DD2016001004"));
        // The click has just shown the ship dialog, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OrderSureDialog);
        ((EditText) dialog.findViewById(R.id.input_phone_number)).setText("13912345678");
        click(dialog.findViewById(R.id.picture_select_shutter));

        // This is the store's live order object, and the lambda rereads its status until the
        // client's request has been handled.
        Store.Order order = server.store().order("O1004");
        waitFor(() -> order.status == 7);
        assertEquals("13912345678", order.deliveryPhone);
        // The dialog closes and the list reloads asynchronously, so both are waited for in one
        // condition before the row's state is read.
        waitFor(() -> !dialog.isShowing() && ship("DD2016001004").getText().toString().equals("已发货"));
        assertFalse(ship("DD2016001004").isEnabled());
        // The time text is today's date, a space and the shipped label, for example the date
        // followed by " 已发货".
        assertEquals(today() + " 已发货",
                ((TextView) row("DD2016001004").findViewById(R.id.transction_time)).getText().toString());
    }

    @Test
    public void shipRefusesInvalidOrEmptyPhone() throws InterruptedException {
        openDeliveryTab();
        click(ship("DD2016001004"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) dialog.findViewById(R.id.input_phone_number);
        // Three inputs that must be refused: ten digits, eleven digits starting with 2, and an
        // empty field. The number is the assertion message, so a failure names the input.
        for (String number : new String[]{"1391234567", "23912345678", ""}) {
            // The reset runs before each try, so a toast left over from the previous input cannot
            // satisfy the next assertion.
            ShadowToast.reset();
            phone.setText(number);
            click(dialog.findViewById(R.id.picture_select_shutter));
            assertEquals(number, "手机号格式错误", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // nothing was sent: the order stays confirmed
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, server.store().order("O1004").status);
        assertNull(server.store().order("O1004").deliveryPhone);
    }

    @Test
    public void cameraReceiptIsUploadedAndReloads() throws IOException {
        openDeliveryTab();
        click(upload("DD2016001005"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PictureCategoryDialog);
        // In this dialog the shutter id starts the camera, whereas in the ship dialog the same id
        // submits the phone number.
        click(dialog.findViewById(R.id.picture_select_shutter));
        // The dialog must close once the camera is chosen.
        assertFalse(dialog.isShowing());

        // No camera runs under Robolectric: the shadow only records the intent. The test therefore
        // writes the photo itself at the EXTRA_OUTPUT path and then feeds back RESULT_OK.
        IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(DictConstant.CAMERA_DELIVERRY_PATH + DictConstant.CAMERA_PHOTO_SUB_PATH);
        assertEquals(Uri.fromFile(photo), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The app must have created the photo's directory before the camera starts, or writing the
        // file below would fail.
        assertTrue(photo.getParentFile().isDirectory());
        writeJpeg(photo);
        // The result carries no data, because the photo is read from the EXTRA_OUTPUT file.
        shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Store.Order order = server.store().order("O1005");
        waitFor(() -> order.status == 3);
        assertNotNull(order.receiptFile);
        // The first stored file must begin with 0xFF 0xD8, the JPEG start-of-image marker, which
        // shows that the bytes written here reached the server as an image.
        byte[] stored = Files.readAllBytes(server.store().storedFiles().get(0).toPath());
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
        waitFor(() -> upload("DD2016001005").getText().toString().equals("重新上传"));
    }

    @Test
    public void failedGalleryUploadToastsAndChangesNothing() throws IOException {
        openDeliveryTab();
        // a confirmed order has not been shipped yet: the server refuses its receipt
        click(upload("DD2016001004"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picture_select_gallery));

        IntentForResult picker = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // The gallery result is simulated by a JPEG written into the app's cache directory and
        // returned as a file Uri in the result's data.
        File picked = new File(app().getCacheDir(), "receipt.jpg");
        writeJpeg(picked);
        shadowOf(tabs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Only the toast shows that the refused upload finished; the state checks after it confirm
        // that no status, receipt or label changed.
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().order("O1004").status);
        assertNull(server.store().order("O1004").receiptFile);
        assertEquals("上传回单", upload("DD2016001004").getText().toString());
    }

    /**
     * Writes a 40 × 30 solid blue bitmap as a JPEG at quality 90. The assertion fails the test if
     * compression fails, and try-with-resources closes the stream either way.
     */
    private static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
    }
}
