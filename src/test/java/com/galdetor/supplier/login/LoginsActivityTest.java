/*
 * Exercises the login screen against the test server. It covers phone and password login routed by
 * the user's isUpdPwd flag, phone format checks, a 60-second verification-code countdown, password
 * visibility, the call and forgot-password buttons, double back to exit, and a session kept
 * through cookies. The activity field holds the screen opened last, so the After method can cancel
 * its countdown timer between tests. logInAndWait expects a loading dialog to show on submit and
 * waits until it closes.
 */
package com.galdetor.supplier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Process;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.cookie.PersistentCookieStore;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.personcenter.ForgetPinActivity;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LoginsActivityTest extends AppTestCase {

    /**
     * Also expected after a wrong password, as the refused-login test checks.
     */
    private static final String ERROR_TOAST = "网络异常或者服务器异常，请稍候再试";

    private LoginsActivity activity;

    @After
    public void stopCountdown() {
        // Cancels the countdown so its timer does not keep ticking after the test.
        if (activity != null && activity.timer != null) {
            activity.timer.cancel();
        }
    }

    private LoginsActivity open() {
        activity = start(LoginsActivity.class, new Intent(app(), LoginsActivity.class));
        return activity;
    }

    /**
     * Fills both fields and submits, without waiting for the answer.
     */
    private void logIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_et_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.activity_login_et_pwd)).setText(password);
        click(activity.findViewById(R.id.activity_login_btn_logon));
    }

    /** Logs in and waits until the loading dialog has closed again. */
    private LoginsActivity logInAndWait(String phone, String password) {
        open();
        logIn(phone, password);
        // The dialog must show right after the click, before the answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void loginGoesOnByIsUpdPwd() {
        // The first user goes to the tab screen, and the login name, user id and tab index 0 are
        // saved; the -1 default shows a value was written.
        logInAndWait("13800000001", "123456");
        assertTrue(activity.isFinishing());
        assertEquals(HmdFrameTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("13800000001", SharePrefUtils.getLoginName(app()));
        assertEquals("S1001", SharePrefUtils.getUserId(app()));
        assertEquals(0, SharePrefUtils.getTabIndex(app(), -1));

        // The second user's saved isUpdPwd is "0", and that user is sent to ForgetPinActivity
        // instead.
        logInAndWait("13800000002", "123456");
        assertTrue(activity.isFinishing());
        assertEquals(ForgetPinActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("0", SharePrefUtils.getIsUpdPwd(app()));

        // With the flag set to "2", login must show the forced-exit toast, finish, and start
        // nothing.
        server.store().user("13800000001").isUpdPwd = "2";
        logInAndWait("13800000001", "123456");
        assertEquals("无效登录请求，强制退出", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void refusedPhoneOrPasswordStaysOnScreen() {
        open();
        // Ten digits, a leading 2 and twelve digits are each refused before any request, so no
        // dialog appears.
        for (String phone : new String[]{"1380000000", "23800000001", "138000000012"}) {
            logIn(phone, "123456");
            assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        ((EditText) activity.findViewById(R.id.activity_login_et_name)).setText("2380000000");
        click(activity.findViewById(R.id.getrecode));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(activity.timer);

        // A wrong password stays on the screen with the error toast, and no login name is saved.
        logInAndWait("13800000001", "654321");
        assertEquals(ERROR_TOAST, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
        assertEquals("", SharePrefUtils.getLoginName(app()));
    }

    @Test
    public void codeCountsDownAndCanBeSentAgain() {
        open();
        TextView label = activity.findViewById(R.id.getrecode);
        ((EditText) activity.findViewById(R.id.activity_login_et_name)).setText("13800000001");
        click(label);
        // The toast comes right away on the click, while the code reaches the server later.
        assertEquals("60秒后才可以发送！", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        click(label); // a second tap within the first second sends nothing either
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Waits until the server has recorded a code for this phone, then keeps it to compare
        // later.
        waitFor(() -> server.store().lastCode("13800000001") != null);
        String code = server.store().lastCode("13800000001");
        // The label shows 59 after the first tick of the countdown.
        waitFor(() -> "已发送(59)".equals(label.getText().toString()));

        // During the countdown a click sends nothing.
        toasts = ShadowToast.shownToastCount();
        click(label);
        assertEquals(toasts, ShadowToast.shownToastCount());
        waitFor(() -> "已发送(58)".equals(label.getText().toString()));
        // The stored code is unchanged, so the click during the countdown sent no new code.
        assertEquals(code, server.store().lastCode("13800000001"));

        // Skip to the last second rather than waiting a minute.
        activity.count = 1;
        waitFor(() -> "重新发送".equals(label.getText().toString()));
        // On reaching the end, the count is set back to 60 for the next send.
        assertEquals(60, activity.count);
        click(label);
        // Exactly one new toast, so the tap after the countdown sends again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        waitFor(() -> "已发送(59)".equals(label.getText().toString()));
    }

    @Test
    public void screenControls() {
        open();
        EditText password = activity.findViewById(R.id.activity_login_et_pwd);
        // The hidden state combines text class with the password variation; the visible state sets
        // only the visible-password variation, as the next check shows.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, password.getInputType());
        click(activity.findViewById(R.id.icon_password_visibility));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertTrue(activity.findViewById(R.id.icon_password_visibility).isSelected());
        click(activity.findViewById(R.id.icon_password_visibility));
        assertEquals(hidden, password.getInputType());
        assertFalse(activity.findViewById(R.id.icon_password_visibility).isSelected());

        // With CALL_PHONE granted, the call button places a call to the fixed number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity.findViewById(R.id.call_phone));
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        click(activity.findViewById(R.id.activity_login_btn_pin_fetch));
        assertEquals(ForgetPinActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast and keeps the activity and process.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The second back press finishes the activity, empties the application's activityManager
        // and kills the process.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
        assertTrue(HmdSupplierApplication.activityManager.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void savedSessionLoadsOrdersAfterRestart() {
        logInAndWait("13800000001", "123456");
        // A new process: a new cookie manager over the cookies kept in SharedPreferences.
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(app()), null));
        final ArrayList<BaseResponseBean<ArrayList<OrderTodoBean>>> answers = new ArrayList<>();
        // Uses the user id saved at login; the answer must carry the three orders, which shows the
        // kept cookies still authenticate.
        OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(app()), "0",
                new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
                        answers.add(response);
                    }
                });
        waitFor(() -> !answers.isEmpty());
        assertNotNull(answers.get(0).getData());
        assertEquals(3, answers.get(0).getData().size());
    }
}
