/*
 * show() builds each activity from the intent the previous one started and idles the main looper
 * for a fixed time so that delayed work can run. It then prints the visible texts. start() chains
 * the launcher screen, the login screen and the screen opened after login in this way.
 */
package com.galdetor.supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app in Robolectric from the manifest's launcher
 * activity against the server named by -Dsupplier.server.url, logs in as the first seed supplier and
 * prints what the first screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Without the setting the app would call the addresses written in the code.
        assertNotNull("-Dsupplier.server.url is needed", System.getProperty("supplier.server.url"));
        // The launcher intent comes from the manifest, so the first screen is whatever the app
        // declares there.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(main);
        // Two seconds of main-looper time let the first screen start the next one, which is then
        // read from the application's started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((TextView) screen.findViewById(R.id.activity_login_et_name)).setText("13800000001");
        ((TextView) screen.findViewById(R.id.activity_login_et_pwd)).setText("123456");
        // The click sends a real login request whose answer arrives on another thread, so waitFor
        // runs the looper until the login screen starts its next activity.
        screen.findViewById(R.id.activity_login_btn_logon).performClick();
        final Activity login = screen;
        AppTestCase.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        screen = show(shadowOf(login).getNextStartedActivity());
        // Three more seconds let the next screen's own requests come back before its texts are
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print(screen);
    }

    private static Activity show(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is printed.
        Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // The class is resolved by name from the intent's component so buildActivity gets the
            // concrete activity type.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 measure and layout gives the tree its sizes before the texts are
        // collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that isn't visible hides its whole subtree, so the walk returns before its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are TextViews too, so their labels appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
