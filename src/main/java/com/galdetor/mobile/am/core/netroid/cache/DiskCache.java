/*
 * Persists raw answers as one file per key. Each file holds the status code, the charset and the
 * body length, followed by the body bytes, so get reads back the fields put wrote. Headers are not
 * stored; an entry read back comes with an empty case-insensitive header map. Both public methods
 * are synchronized on the cache instance, so threads sharing it never read a file while another
 * writes it, and each put ends by trimming the directory to maxBytes.
 */
package com.galdetor.mobile.am.core.netroid.cache;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.utils.DigestUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * Stores answers in files under rootDir, one file per cache key (named by the key's md5). When the
 * files grow beyond maxBytes the least recently written ones are deleted.
 */
public class DiskCache {

	private final File mRootDir;
	private final int mMaxBytes;

	public DiskCache(File rootDir, int maxBytes) {
		mRootDir = rootDir;
		mMaxBytes = maxBytes;
	}

	/** The stored answer for key, or null. */
	public synchronized NetworkResponse get(String key) {
		File file = fileFor(key);
		// A missing entry and a directory that does not exist yet both give null.
		if (!file.isFile()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				int statusCode = in.readInt();
				String charset = in.readUTF();
				// The stored length sizes the buffer; readFully throws EOFException on a short
				// file, which lands in the catch and drops the entry.
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				return new NetworkResponse(statusCode, data,
						new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER), charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Mlog.log("DiskCache-get-unreadable entry dropped-" + file + ", " + e);
			// Deleting the unreadable file makes later gets miss at once instead of failing the
			// same way.
			file.delete();
			return null;
		}
	}

	public synchronized void put(String key, NetworkResponse response) {
		if (!mRootDir.isDirectory() && !mRootDir.mkdirs()) {
			Mlog.log("DiskCache-put-cannot create " + mRootDir);
			return;
		}
		File file = fileFor(key);
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
				out.writeInt(response.statusCode);
				out.writeUTF(response.charset);
				out.writeInt(response.data.length);
				out.write(response.data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Mlog.log("DiskCache-put-failed-" + file + ", " + e);
			file.delete();
			return;
		}
		// Trimmed only after a complete write, so the new file counts toward the total and, as the
		// newest, is deleted last.
		trim();
	}

	private File fileFor(String key) {
		return new File(mRootDir, DigestUtils.md5(key));
	}

	private void trim() {
		File[] files = mRootDir.listFiles();
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		if (total <= mMaxBytes) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Oldest modification first; each put rewrites its file, so lastModified is the
				// time of the last write.
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Example: with maxBytes 100 and files of 60, 50 and 30 bytes, oldest first, the total is
		// 140; deleting the 60-byte file leaves 80, and the loop stops.
		for (int i = 0; i < files.length && total > mMaxBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
