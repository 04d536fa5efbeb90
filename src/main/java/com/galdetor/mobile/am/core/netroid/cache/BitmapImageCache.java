package com.galdetor.mobile.am.core.netroid.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;

/**
 * In-memory bitmap cache holding at most maxSize bytes of bitmaps, least recently used dropped
 * first.
 */
public class BitmapImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counts bytes, so maxSize is in bytes. A 100x100 ARGB_8888 bitmap counts 40,000.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
