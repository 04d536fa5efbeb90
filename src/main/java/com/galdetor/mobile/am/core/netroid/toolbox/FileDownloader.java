package com.galdetor.mobile.am.core.netroid.toolbox;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files by GET, at most parallelTaskCount at a time; the others wait their turn. A file
 * is written to "storeFilePath.tmp" and renamed to storeFilePath when complete. The listener gets
 * onProgressChange while it runs, then onSuccess(null) or onError, then onFinish, all on the main
 * thread (through the RequestQueue's delivery).
 */
public class FileDownloader {

	private static final int TIMEOUT_MS = 15000;

	private final RequestQueue mRequestQueue;
	private final ExecutorService mExecutor;

	public FileDownloader(RequestQueue requestQueue, int parallelTaskCount) {
		mRequestQueue = requestQueue;
		// Downloads beyond parallelTaskCount wait in the pool's queue. Daemon threads do not keep
		// the process alive.
		mExecutor = Executors.newFixedThreadPool(parallelTaskCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "FileDownloader");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
		final DownloadController controller = new DownloadController(storeFilePath, url, listener);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				controller.download();
			}
		});
		return controller;
	}

	/** One download: its status, and discard to stop it. */
	public class DownloadController {

		/** Queued, not started yet. */
		public static final int STATUS_WAITING = 0;
		public static final int STATUS_DOWNLOADING = 1;
		/** Complete: the file is at storeFilePath. */
		public static final int STATUS_SUCCESS = 2;
		public static final int STATUS_ERROR = 3;
		/** Stopped by discard; the listener hears nothing more. */
		public static final int STATUS_DISCARD = 4;

		private final String mStoreFilePath;
		private final String mUrl;
		private final Listener<Void> mListener;
		private final AtomicInteger mStatus = new AtomicInteger(STATUS_WAITING);

		DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			mStoreFilePath = storeFilePath;
			mUrl = url;
			mListener = listener;
		}

		/** One of the STATUS_ constants. */
		public int getStatus() {
			return mStatus.get();
		}

		/**
		 * Stops a waiting or running download and deletes its partial file. Returns false when the
		 * download had already ended.
		 */
		public boolean discard() {
			// Only a waiting or running download can be discarded. Once finish has set SUCCESS or
			// ERROR on the main thread, this returns false.
			return mStatus.compareAndSet(STATUS_WAITING, STATUS_DISCARD)
					|| mStatus.compareAndSet(STATUS_DOWNLOADING, STATUS_DISCARD);
		}

		private void download() {
			// A download discarded while waiting never starts, and a controller cannot run twice.
			if (!mStatus.compareAndSet(STATUS_WAITING, STATUS_DOWNLOADING)) {
				return;
			}
			File storeFile = new File(mStoreFilePath);
			File tempFile = new File(mStoreFilePath + ".tmp");
			HttpURLConnection connection = null;
			try {
				// getAbsoluteFile gives a bare file name a parent directory.
				File dir = storeFile.getAbsoluteFile().getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new IOException("Cannot create " + dir);
				}
				connection = (HttpURLConnection) new URL(mUrl).openConnection();
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);
				int statusCode = connection.getResponseCode();
				// Only 200 passes. Other 2xx codes such as 206 count as errors.
				if (statusCode != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + statusCode);
				}
				// This is -1 when the server sends no length, and it is passed on to
				// onProgressChange as it is.
				final long fileSize = connection.getContentLengthLong();
				long downloadedSize = 0;
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(tempFile);
				try {
					byte[] buffer = new byte[8192];
					int count;
					// The status is checked before each read, so a discard stops the loop within
					// one buffer.
					while (mStatus.get() == STATUS_DOWNLOADING && (count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						downloadedSize += count;
						// Copied into a final for the runnable. There is one delivery for each
						// buffer read.
						final long downloaded = downloadedSize;
						mRequestQueue.deliver(new Runnable() {
							@Override
							public void run() {
								// Progress that arrives after a discard is dropped.
								if (mStatus.get() == STATUS_DOWNLOADING) {
									mListener.onProgressChange(fileSize, downloaded);
								}
							}
						});
					}
				} finally {
					// Both streams are closed before the temp file is deleted or renamed.
					out.close();
					in.close();
				}
				// Discarded during the read: the partial file is removed and the listener hears
				// nothing.
				if (mStatus.get() != STATUS_DOWNLOADING) {
					tempFile.delete();
					return;
				}
				// The old file is removed first because File.renameTo may not replace an existing
				// file. If that delete fails, no rename is tried.
				if (storeFile.exists() && !storeFile.delete() || !tempFile.renameTo(storeFile)) {
					throw new IOException("Cannot move " + tempFile + " to " + storeFile);
				}
				finish(null);
			} catch (IOException e) {
				Mlog.log("FileDownloader-download failed-url=" + mUrl + ", " + e);
				// The partial file is removed after any failure.
				tempFile.delete();
				NetroidError error = new NetroidError(null, "Download failed: " + mUrl + ", " + e);
				error.initCause(e);
				finish(error);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		/** Delivers the end on the main thread, unless the download is discarded before that. */
		private void finish(final NetroidError error) {
			mRequestQueue.deliver(new Runnable() {
				@Override
				public void run() {
					// This runs on the main thread and races with discard. Only one of them moves
					// the status out of DOWNLOADING, so the listener ends once or not at all.
					if (!mStatus.compareAndSet(STATUS_DOWNLOADING,
							error == null ? STATUS_SUCCESS : STATUS_ERROR)) {
						return;
					}
					if (error == null) {
						mListener.onSuccess(null);
					} else {
						mListener.onError(error);
					}
					mListener.onFinish();
				}
			});
		}
	}
}
