package com.galdetor.mobile.am.core.netroid.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide pool of byte buffers for reading streams. A buffer taken with getBuf may be given
 * back with returnBuf; one that is never returned is simply left to the garbage collector.
 */
public class ByteArrayPool {

	/** Returned buffers are kept up to this many bytes in total. */
	private static final int SIZE_LIMIT = 64 * 1024;

	private static final ByteArrayPool INSTANCE = new ByteArrayPool();

	private final List<byte[]> mBuffers = new ArrayList<byte[]>();
	/**
	 * Total length of the pooled buffers, never above SIZE_LIMIT.
	 */
	private int mCurrentSize;

	public static ByteArrayPool get() {
		return INSTANCE;
	}

	/** A buffer of at least len bytes, from the pool when one is big enough. */
	public synchronized byte[] getBuf(int len) {
		// First fit, so the buffer returned may be longer than len.
		for (int i = 0; i < mBuffers.size(); i++) {
			byte[] buf = mBuffers.get(i);
			if (buf.length >= len) {
				mCurrentSize -= buf.length;
				mBuffers.remove(i);
				return buf;
			}
		}
		return new byte[len];
	}

	/** Gives a buffer back; it is dropped when the pool is full. */
	public synchronized void returnBuf(byte[] buf) {
		// With 60 KB pooled, a 8 KB buffer is dropped because 68 KB would pass the limit. Null is
		// ignored.
		if (buf == null || mCurrentSize + buf.length > SIZE_LIMIT) {
			return;
		}
		mBuffers.add(buf);
		mCurrentSize += buf.length;
	}
}
