package com.galdetor.mobile.am.core.netroid.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.netroid.RequestQueue;
import com.galdetor.mobile.am.core.netroid.Response;

/**
 * Loads images by GET through the RequestQueue, decodes them (scaled down when a maximum size is
 * given) and keeps them in an ImageCache. Use it from the main thread only.
 */
public class ImageLoader {

	/** Memory cache of decoded images, keyed by url and size. */
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/** Receives one image, on the main thread. */
	public interface ImageListener {
		/**
		 * bitmap is the image; it is null only in the immediate call made when loading starts
		 * without a cached copy (isImmediate is true when called from within get).
		 */
		void onResponse(Bitmap bitmap, boolean isImmediate);

		void onError(NetroidError error);
	}

	private final RequestQueue mRequestQueue;
	private final ImageCache mCache;

	public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
		mRequestQueue = requestQueue;
		mCache = imageCache;
	}

	/**
	 * A listener that shows defaultImageResId while loading, the image when it arrives and
	 * errorImageResId on failure; a resource id of 0 leaves the view as it is.
	 */
	public static ImageListener getImageListener(final ImageView view,
			final int defaultImageResId, final int errorImageResId) {
		return new ImageListener() {
			@Override
			public void onResponse(Bitmap bitmap, boolean isImmediate) {
				// A null bitmap is the immediate call made when loading starts.
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}

			@Override
			public void onError(NetroidError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}
		};
	}

	/**
	 * Loads url, answering at once from the memory cache when it can. A maxWidth or maxHeight above
	 * 0 lets the image be decoded smaller.
	 */
	public void get(String url, final ImageListener listener, int maxWidth, int maxHeight) {
		// The size is part of the key, so one url at two sizes is cached twice. For example,
		// "a.png" at 100 x 0 gives "#W100#H0a.png".
		final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + url;
		Bitmap cached = mCache.getBitmap(cacheKey);
		if (cached != null) {
			listener.onResponse(cached, true);
			return;
		}
		// Lets the listener show a placeholder first. Two uncached gets of the same url each start
		// their own load.
		listener.onResponse(null, true);
		load(url, maxWidth, maxHeight, new Listener<Bitmap>() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				// The image is cached before the listener runs, so a get made from onResponse
				// finds it.
				mCache.putBitmap(cacheKey, bitmap);
				listener.onResponse(bitmap, false);
			}

			@Override
			public void onError(NetroidError error) {
				listener.onError(error);
			}
		});
	}

	/** Fetches and decodes the image, delivering it to listener on the main thread. */
	protected void load(String url, int maxWidth, int maxHeight, Listener<Bitmap> listener) {
		// Subclasses override this to read other sources. The listener must still be called on the
		// main thread.
		mRequestQueue.add(new ImageRequest(url, maxWidth, maxHeight, listener));
	}

	/**
	 * Decodes image bytes. With a maximum size the image is subsampled by the largest power of two
	 * that keeps it at least maxWidth by maxHeight. Returns null when the bytes are no image.
	 */
	protected static Bitmap decodeBitmap(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0 || maxHeight > 0) {
			options.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			// For 2000 x 1000 with a maximum of 400 x 300: halving once gives 1000 x 500, which
			// still fits, and halving twice gives 250 < 300. So sampleSize is 2 and the image
			// decodes at 1000 x 500.
			while ((maxWidth <= 0 || options.outWidth / (sampleSize * 2) >= maxWidth)
					&& (maxHeight <= 0 || options.outHeight / (sampleSize * 2) >= maxHeight)) {
				sampleSize *= 2;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static class ImageRequest extends Request<Bitmap> {

		private final int mMaxWidth;
		private final int mMaxHeight;

		ImageRequest(String url, int maxWidth, int maxHeight, Listener<Bitmap> listener) {
			super(Method.GET, url, listener);
			mMaxWidth = maxWidth;
			mMaxHeight = maxHeight;
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			Bitmap bitmap = decodeBitmap(response.data, mMaxWidth, mMaxHeight);
			if (bitmap == null) {
				// An undecodable body becomes an error, never a null success.
				return Response.error(new NetroidError(null, "Not an image: " + getUrl()));
			}
			return Response.success(bitmap, response);
		}
	}
}
