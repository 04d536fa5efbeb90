/*
 * Tests the password reset screen against the test server: asking for a code, the countdown on the
 * fetch button, sending code and new password, and what follows success for first-login and
 * returning users. openAndFetchCode must run before submit, since it creates the activity both
 * use. submit waits for one new toast, so every result is read after the server has answered. The
 * @After hook cancels the countdown timer so it cannot run on into the next test.
 */
package com.galdetor.supplier.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class ForgetPinActivityTest extends AppTestCase {

    private ForgetPinActivity activity;

    @After
    public void stopCountdown() {
        // The timer stays null when the phone is refused, so it is checked before cancelling.
        if (activity != null && activity.timer != null) {
            activity.timer.cancel();
        }
    }

    /** Opens the screen, asks for a code for the phone and waits for the first second of the countdown. */
    private String openAndFetchCode(String phone) {
        activity = start(ForgetPinActivity.class, new Intent(app(), ForgetPinActivity.class));
        TextView fetch = activity.findViewById(R.id.acticity_forgetpin_vcode_fetch);
        ((EditText) activity.findViewById(R.id.acticity_forgetpin_phone_et)).setText(phone);
        click(fetch);
        // This toast is already shown at the click, before the code arrives.
        assertEquals("60秒后才可以发送！", ShadowToast.getTextOfLatestToast());
        // Waits until the server stored a code for the phone and the button has counted down once,
        // to 59.
        waitFor(() -> server.store().lastCode(phone) != null && "已发送(59)".equals(fetch.getText().toString()));
        return server.store().lastCode(phone);
    }

    private void submit(String code, String password) {
        ((EditText) activity.findViewById(R.id.acticity_forgetpin_vcode_et)).setText(code);
        ((EditText) activity.findViewById(R.id.acticity_forgetpin_pin_et)).setText(password);
        // Counting toasts, not comparing text, lets the wait end even when the answer repeats an
        // earlier message.
        int toasts = ShadowToast.shownToastCount();
        click(activity.findViewById(R.id.fragment_personcenter_modify));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void firstLoginChangesPasswordAndOpensTabs() {
        // This account is on its first login, so success goes on to the tab screen.
        loginAs("13800000002");
        String code = openAndFetchCode("13800000002");
        submit(code, "654321");
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The server stores the MD5 of the new password.
        assertEquals(DigestUtils.md5("654321"), server.store().user("13800000002").password);
        assertEquals("1", SharePrefUtils.getIsUpdPwd(app()));
        // The tab index is 0, not the -1 default, so the screen set it to open the first tab.
        assertEquals(0, SharePrefUtils.getTabIndex(app(), -1));
        assertEquals(HmdFrameTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeChangesNothing() {
        loginAs("13800000001");
        String code = openAndFetchCode("13800000001");
        // Picks a code other than the real one: "111111" when the real code is "000000", otherwise
        // "000000".
        submit(code.equals("000000") ? "111111" : "000000", "654321");
        assertEquals("网络异常或者服务器异常，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored password is still the MD5 of "123456".
        assertEquals(DigestUtils.md5("123456"), server.store().user("13800000001").password);
        loginAs("13800000001");

        // Not a first login: on success it only finishes.
        submit(code, "654321");
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A returning user gets no new screen.
        assertNull(nextStarted(activity));
        assertEquals("1", SharePrefUtils.getIsUpdPwd(app()));
    }

    @Test
    public void refusedPhoneAndBackOnFirstLogin() {
        loginAs("13800000002");
        activity = start(ForgetPinActivity.class, new Intent(app(), ForgetPinActivity.class));
        ((EditText) activity.findViewById(R.id.acticity_forgetpin_phone_et)).setText("1380000000");
        click(activity.findViewById(R.id.acticity_forgetpin_vcode_fetch));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(activity.timer);

        // Back on a first login empties the activity list and kills the process, which the shadow
        // records.
        activity.onBackPressed();
        assertTrue(HmdSupplierApplication.activityManager.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
