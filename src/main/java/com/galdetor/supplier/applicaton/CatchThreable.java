package com.galdetor.supplier.applicaton;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志<br>
 * Default handler of uncaught exceptions: writes the stack trace to a file under
 * files/crash of the app, then passes the exception on to the handler that was installed before.
 */
public class CatchThreable implements Thread.UncaughtExceptionHandler {

	/**
	 * One instance per process, so init can recognise itself as the handler already in place.
	 */
	private static final CatchThreable INSTANCE = new CatchThreable();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CatchThreable() {
	}

	public static CatchThreable getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs this handler for every thread of the process. The handler found in place is kept,
	 * unless it is this one (init runs again for each new Application under test).
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would store this handler as its own predecessor, and
		// uncaughtException would call itself without end.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashLog(thread, ex);
		} catch (IOException e) {
			// The log is lost; the exception still goes on to the previous handler.
		}
		// When no handler was in place before init, the exception ends here once it is logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Writes files/crash/crash-yyyyMMdd-HHmmss-SSS.log with the thread name and the stack trace.
	 */
	private void saveCrashLog(Thread thread, Throwable ex) throws IOException {
		File dir = new File(mContext.getFilesDir(), "crash");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// The milliseconds keep two crashes within one second from sharing a file name. Locale.US
		// keeps the digits plain ASCII.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
		PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
		try {
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} finally {
			// In finally, so the file is closed and flushed even when printing the trace throws.
			writer.close();
		}
	}
}
