/*
 * Before each test, a new server starts on a free port, seeded from stubs/server/seed.json, and
 * its URL is set in supplier.server.url so the app's requests go there. After the test, the server
 * stops and the property is removed. Static fields in NetroidManager and SharePrefUtils, and the
 * default CookieHandler, are then reset by reflection, so the next test's Application sets them up
 * again rather than reusing objects bound to the old one. waitFor, loginAs and the small helpers
 * are shared by subclasses.
 */
package com.galdetor.supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.login.bean.UserLoginBean;
import com.galdetor.supplier.login.request.UserLoginRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import supplierserver.SupplierServer;

/**
 * Base of the app's tests: a fresh back-end stand-in for each test, the app pointed at it, and the
 * statics that outlive Robolectric's per-test Application cleared afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected SupplierServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port; baseUrl then carries the port that was chosen.
        server = SupplierServer.start(0, new File("stubs/server/seed.json"));
        System.setProperty("supplier.server.url", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("supplier.server.url");
        // NetroidManager.init runs once per process by design; each test has a new Application.
        for (String name : new String[]{"mRequestQueue", "mImageLoader", "mFileDownloader", "mCtx"}) {
            setStatic(NetroidManager.class, name, null);
        }
        setStatic(SharePrefUtils.class, "sharedPreferences", null);
        setStatic(SharePrefUtils.class, "editor", null);
        // Dropping the default cookie handler keeps one test's login cookie out of the next test.
        CookieHandler.setDefault(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets the write reach the field whatever its access.
        field.setAccessible(true);
        // A null target writes the static field.
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all; the deadline is checked before each round, so a condition that
        // never holds fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling delivers answers already posted to the main thread; the 10 ms sleep gives the
            // network threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever was posted along with the answer before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own login request (session cookie included) and saves the user. */
    protected UserLoginBean loginAs(String userName) {
        final BaseResponseBean<?>[] answer = new BaseResponseBean<?>[1];
        // The password goes out md5-hashed, as the login request expects.
        UserLoginRequest request = new UserLoginRequest(userName, DigestUtils.md5("123456"),
                new Listener<BaseResponseBean<UserLoginBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                        answer[0] = response;
                    }
                });
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        waitFor(() -> answer[0] != null);
        UserLoginBean user = (UserLoginBean) answer[0].getData();
        // Saved to shared preferences so that screens reading the logged-in user find it.
        SharePrefUtils.updateUserInfo(app(), user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the shadow's queue, so a second call returns the next started
        // activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void click(View view) {
        // performClick returns false when no click listener is set, so a view that ignores clicks
        // fails the test.
        assertTrue(view.performClick());
    }
}
