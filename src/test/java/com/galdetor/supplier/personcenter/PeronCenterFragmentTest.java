/*
 * Checks the 我 tab of the main tab screen: what it shows, logout, the pair of cash-out dialogs and
 * the entries that open other screens. openMeTab logs in, starts the tab activity and checks the
 * fourth radio button. It then runs the main looper until idle, so the tab switch is done before
 * any view is looked up. Each entry click is followed by a check of the next started intent.
 */
package com.galdetor.supplier.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.login.LoginsActivity;
import com.galdetor.supplier.welcomepage.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PeronCenterFragmentTest extends AppTestCase {

    private HmdFrameTabActivity tabs;

    /** Logs in, opens the tab screen and clicks the tab 我 (index 3). */
    private void openMeTab() {
        loginAs("13800000001");
        tabs = start(HmdFrameTabActivity.class, null);
        RadioGroup group = (RadioGroup) tabs.findViewById(R.id.activity_frame_tab_group);
        group.getChildAt(3).performClick(); // a radio button: no click listener, the group hears the check
        // Lets the posted tab switch run so the fragment's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return tabs.findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String startedClass() {
        return nextStarted(tabs).getComponent().getClassName();
    }

    @Test
    public void meTabShowsLevelVersionAndTitle() {
        openMeTab();
        // The fragment's views are reached through the decor view; the version text ends with a
        // space.
        assertEquals("金牌供应商", text(tabs.getWindow().getDecorView(), R.id.fragment_personcenter_supplierlevel_info));
        assertEquals("1.1.1 ", text(tabs.getWindow().getDecorView(), R.id.fragment_personcenter_version));
        assertEquals("我", tabs.actionbar_tv_title.getText().toString());
        // Showing the tab saves its index, 3.
        assertEquals(3, SharePrefUtils.getTabIndex(tabs, 0));
    }

    @Test
    public void logoutClearsUserAndNextStartGoesToLogin() {
        openMeTab();
        click(view(R.id.fragment_personcenter_logout));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        // Logout clears the login flag and starts the login screen.
        assertFalse(SharePrefUtils.isLoginUser(tabs));
        assertEquals(LoginsActivity.class.getName(), startedClass());

        // Starts the app the way the launcher would; two idle seconds let the welcome screen's
        // delayed step run, and with the flag cleared it goes to login.
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(WelcomeActivity.class, main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cashOutConfirmShowsSubmittedNoticeAndCancelCloses() {
        openMeTab();
        click(view(R.id.fragment_personcenter_balance_item));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CashoutDialog && first.isShowing());
        // Confirming the first dialog closes it and opens a second CashoutDialog as a notice.
        click(first.findViewById(R.id.common_dialog_confirm));
        assertFalse(first.isShowing());

        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(first, notice);
        assertTrue(notice instanceof CashoutDialog && notice.isShowing());
        View root = notice.getWindow().getDecorView();
        // The notice hides the cancel area and the four account detail fields and shows only the
        // submitted message.
        assertEquals(View.GONE, notice.findViewById(R.id.common_dialog_cancel_area).getVisibility());
        for (int id : new int[]{R.id.common_dialog_count_info, R.id.common_dialog_bank_info,
                R.id.common_dialog_account_info, R.id.common_dialog_account_name}) {
            assertEquals(View.GONE, notice.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, notice.findViewById(R.id.common_dialog_account_confirminfo).getVisibility());
        assertTrue(text(root, R.id.common_dialog_account_confirminfo).startsWith("提现申请已提交"));
        assertEquals("确定", text(root, R.id.common_dialog_confirm));
        click(notice.findViewById(R.id.common_dialog_confirm));
        assertFalse(notice.isShowing());

        // A fresh dialog opens on the next click, and its cancel closes it.
        click(view(R.id.fragment_personcenter_balance_item));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        click(again.findViewById(R.id.common_dialog_cancel));
        assertFalse(again.isShowing());
    }

    @Test
    public void entriesOpenPasswordChangeHistoryAndNotice() {
        openMeTab();
        // Each of the three entries starts its own screen, checked in click order.
        click(view(R.id.fragment_personcenter_pin_forget_item));
        assertEquals(ForgetPinActivity.class.getName(), startedClass());
        click(view(R.id.fragment_history_supplierlevel_item));
        assertEquals(HistoryOrderListActivity.class.getName(), startedClass());
        click(view(R.id.fragment_personcenter_hezuo));
        assertEquals(TeamWorkNoticeActivity.class.getName(), startedClass());
    }
}
