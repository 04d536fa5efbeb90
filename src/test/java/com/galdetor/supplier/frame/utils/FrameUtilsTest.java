/*
 * Checks the FrameUtils helpers. One group opens FrameSecondLevelActivity on a fragment class with
 * arguments, or opens it for a result from a fragment so that the result reaches that fragment.
 * Others build an alert dialog that cannot be cancelled, hide the soft keyboard for the focused
 * view, check phone numbers, and add a size suffix to picture URLs based on screen width. Page, a
 * test fragment from the shared component tests, shows its orderHsid argument as its text and
 * records the request codes of the results it receives.
 */
package com.galdetor.supplier.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentStackTest.Page;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.frame.FrameSecondLevelActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class FrameUtilsTest extends AppTestCase {

    private static Bundle order(String hsid) {
        // The argument key Page reads and shows as its text.
        Bundle args = new Bundle();
        args.putString("orderHsid", hsid);
        return args;
    }

    private static FrameSecondLevelActivity startSecondLevel(Intent intent) {
        // Checks that the intent targets the second-level activity before building that activity
        // from it.
        assertEquals(FrameSecondLevelActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; idling the main looper lets posted fragment work
        // finish before the test reads the stack.
        FrameSecondLevelActivity activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the second-level screen on a Page from another screen, as the app does. */
    private static FrameSecondLevelActivity openPage(String hsid) {
        // A plain activity acts as the caller, so the intent it started can be read from its
        // shadow.
        Activity from = Robolectric.setupActivity(Activity.class);
        FrameUtils.openFrameSecondLevelActivity(from, Page.class, order(hsid));
        return startSecondLevel(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void secondLevelScreenShowsTheNamedFragmentWithItsArgumentsAndGivesResultsBack() {
        FrameSecondLevelActivity activity = openPage("O1001");
        Page page = (Page) activity.getCustomFragmentManager().peek();
        // The fragment's tag is expected to be the simple name of its class.
        assertEquals("Page", page.getTag());
        ViewGroup container = activity.findViewById(R.id.activity_frame_second_level_container);
        // The page's view must be the first child of the second-level container.
        assertSame(page.getView(), container.getChildAt(0));
        assertEquals("O1001", ((TextView) page.getView()).getText().toString());

        // Opened from the fragment with request code 7, so the result must be routed back to that
        // fragment.
        FrameUtils.openFrameSecondLevelActivityForResult(page, Page.class, order("O1002"), 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FrameSecondLevelActivity next = startSecondLevel(started.intent);
        assertEquals("O1002", ((TextView) next.getCustomFragmentManager().peek().getView()).getText().toString());
        // Delivers RESULT_OK for that intent to the first activity, which must pass request code 7
        // on to the page.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(7), page.results);
    }

    @Test
    public void alertDialogKeyboardAndPhoneHelpers() {
        Activity activity = openPage("O1001");
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        // The same listener serves both buttons; the which argument tells them apart.
        AlertDialog dialog = (AlertDialog) FrameUtils.createAlertDialog(activity, "确认发货？", "确定", "取消", listener, listener);
        dialog.show();
        assertEquals("确认发货？", shadowOf(dialog).getMessage().toString());
        // Not cancelable, so back or an outside touch cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);

        EditText edit = new EditText(activity);
        ((ViewGroup) activity.findViewById(R.id.activity_frame_second_level_container)).addView(edit);
        assertTrue(edit.requestFocus());
        shadowOf(activity).setCurrentFocus(edit); // Robolectric keeps the activity's focus apart
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so that hiding it has a visible state to undo.
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        FrameUtils.hideKeyboardForCurrentFocus(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Valid: 11 digits starting with 1. Refused: 10 digits, a leading 2, and null.
        assertTrue(FrameUtils.isPhoneNumberValid("13800000001"));
        assertFalse(FrameUtils.isPhoneNumberValid("1380000000"));
        assertFalse(FrameUtils.isPhoneNumberValid("23800000001"));
        assertFalse(FrameUtils.isPhoneNumberValid(null));
    }

    @Test
    public void pictureUrlsGetTheSizeOfTheScreenWidth() {
        // Each row gives the screen width in dp, the list suffix and the full-size suffix; 1440
        // falls back to the 1080 sizes.
        String[][] cases = {{"320", "_90x90", "_320x320"}, {"480", "_135x135", "_480x480"},
                {"720", "_180x180", "_720x720"}, {"1080", "_270x270", "_1080x1080"}, {"1440", "_270x270", "_1080x1080"}};
        for (String[] c : cases) {
            // At mdpi one dp is one pixel, so the width qualifier sets the display width in
            // pixels.
            RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h2000dp-mdpi");
            Activity activity = Robolectric.setupActivity(Activity.class);
            assertEquals(c[0], "http://h/a.b/p" + c[1] + ".jpg", FrameUtils.getPictrueByScreenForList(activity, "http://h/a.b/p.jpg"));
            assertEquals(c[0], "p" + c[2] + ".png", FrameUtils.getPictrueByScreen(activity, "p.png"));
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A name without a dot gives an empty string, while an empty or null input gives null.
        assertEquals("", FrameUtils.getPictrueByScreenForList(activity, "nodot"));
        assertEquals("", FrameUtils.getPictrueByScreen(activity, "nodot"));
        assertNull(FrameUtils.getPictrueByScreenForList(activity, ""));
        assertNull(FrameUtils.getPictrueByScreen(activity, null));
    }
}
