/*
 * Checks the launch screen. Started with the launcher Intent, it shows the version, finishes after
 * a two-second wait, and then starts the next screen, which depends on the saved user. With no
 * saved user it opens login with a toast. With a saved user it opens the tab screen, or the
 * password change screen once the saved password flag is "0". Pressing back during the wait means
 * nothing gets started.
 */
package com.galdetor.supplier.welcomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.login.LoginsActivity;
import com.galdetor.supplier.login.bean.UserLoginBean;
import com.galdetor.supplier.personcenter.ForgetPinActivity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTestCase {

    private Intent launch() {
        // The Intent the launcher would send, so the screen starts as it does on a real launch.
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        WelcomeActivity welcome = start(WelcomeActivity.class, main);
        assertTrue(app() instanceof HmdSupplierApplication);
        assertEquals("Version:1.1.1", ((TextView) welcome.findViewById(R.id.welcome_version_tx)).getText().toString());
        // Advances the Robolectric main-looper clock by two seconds without real time passing, so
        // the delayed jump runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        // Each call takes the next recorded Intent off Robolectric's queue, so calling launch
        // twice in one test reads each launch's own Intent.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void withoutSavedUserOpensLogin() {
        Intent next = launch();
        assertEquals(LoginsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请登录后操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedUserOpensTabsOrPasswordChange() {
        // A saved user whose isUpdPwd is "1" goes straight to the tab screen.
        UserLoginBean user = new Gson().fromJson("{\"loginName\":\"13800000001\",\"isUpdPwd\":\"1\"}", UserLoginBean.class);
        SharePrefUtils.updateUserInfo(app(), user);
        assertEquals(HmdFrameTabActivity.class.getName(), launch().getComponent().getClassName());
        // Only the flag changes, and the same saved user now goes to the password change screen.
        SharePrefUtils.setIsUpdPwd(app(), "0");
        assertEquals(ForgetPinActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().onBackPressed();
        // The activity is torn down before the two-second wait ends.
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No Intent was recorded, so the pending jump had no effect after back.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
