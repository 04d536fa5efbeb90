/*
 * Checks two application-level services on the test app. The first is the crash handler that
 * CatchThreable sets up, which must write one crash log under the files directory and then pass
 * the throwable on to the default handler that was set before it. The second is the job manager,
 * which must run a queued job while the ActiveAndroid database stays open until the application
 * terminates. The static latch is shared between the test and CountJob, whose onRun counts it
 * down.
 */
package com.galdetor.supplier.applicaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.galdetor.mobile.am.core.application.CoreApplication;
import com.galdetor.supplier.AppTestCase;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ApplicationServicesTest extends AppTestCase {

    /**
     * One count, so the first run of CountJob releases the await in the job test; static so the
     * static nested job can reach it without a test instance.
     */
    static final CountDownLatch ran = new CountDownLatch(1);

    public static class CountJob extends Job {
        public CountJob() {
            // Path's job queue takes priority 1 here, and no other requirement is set on the
            // params.
            super(new Params(1));
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() {
            ran.countDown();
        }

        @Override
        protected void onCancel() {
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            // No retry after a throw, so a failing run leaves the latch up and the ten-second
            // await fails instead of the job looping.
            return false;
        }
    }

    @Test
    public void crashesAreLoggedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // record the throwable handed on.
        final Throwable[] handedOn = new Throwable[1];
        try {
            // Installed before init, so the handler that init sets has this recorder to hand
            // crashes on to, as the message check below requires.
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
            CatchThreable.getInstance().init(app());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker-1");
            crashing.start();
            // join returns only after the uncaught handler has run, because it runs on the dying
            // thread before that thread ends.
            crashing.join();
        } finally {
            // Restores the earlier default so that crashes in later tests are not routed to this
            // recorder.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom", handedOn[0].getMessage());
        // Exactly one file is expected in the crash directory, and its text must begin with the
        // thread name line.
        File[] logs = new File(app().getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.startsWith("thread: worker-1") && log.contains("IllegalStateException: boom"));
    }

    @Test
    public void jobsRunAndTheDatabaseLivesWithTheApplication() throws Exception {
        CoreApplication application = (CoreApplication) app();
        application.getJobManager().addJob(new CountJob());
        assertTrue(ran.await(10, TimeUnit.SECONDS));

        // The database is read from ActiveAndroid's static field by reflection; get(null) works
        // because the field is static.
        Field field = ActiveAndroid.class.getDeclaredField("sDatabase");
        field.setAccessible(true);
        SQLiteDatabase database = (SQLiteDatabase) field.get(null);
        assertTrue(database.isOpen());
        assertEquals(app().getDatabasePath("Application.db").getPath(), database.getPath());
        // Terminating must close the database and clear the static field, which the two checks
        // after it verify.
        application.onTerminate();
        assertNull(field.get(null));
        assertTrue(!database.isOpen());
    }
}
