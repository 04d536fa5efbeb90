package com.galdetor.mobile.am.core.netroid.image;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.RequestQueue;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ImageLoader that also reads images of the app itself: "assets://path" from the assets and
 * "drawable://id" from the resources (decoded at once on the calling thread). Any other url goes
 * to the network.
 */
public class SelfImageLoader extends ImageLoader {

	private static final String ASSETS_PREFIX = "assets://";
	private static final String DRAWABLE_PREFIX = "drawable://";

	private final Resources mResources;
	private final AssetManager mAssetManager;

	public SelfImageLoader(RequestQueue requestQueue, ImageCache imageCache,
			Resources resources, AssetManager assetManager) {
		super(requestQueue, imageCache);
		mResources = resources;
		mAssetManager = assetManager;
	}

	@Override
	protected void load(String url, int maxWidth, int maxHeight, Listener<Bitmap> listener) {
		InputStream in;
		try {
			if (url.startsWith(ASSETS_PREFIX)) {
				in = mAssetManager.open(url.substring(ASSETS_PREFIX.length()));
			} else if (url.startsWith(DRAWABLE_PREFIX)) {
				in = mResources.openRawResource(Integer.parseInt(url.substring(DRAWABLE_PREFIX.length())));
			} else {
				// The return means this method neither decodes a network url nor calls onFinish
				// for it; the queued request answers the listener.
				super.load(url, maxWidth, maxHeight, listener);
				return;
			}
			Bitmap bitmap = decodeBitmap(readFully(in), maxWidth, maxHeight);
			// decodeBitmap gives null for bytes that are not an image, and throwing here sends
			// that case to the same onError path as a failed read.
			if (bitmap == null) {
				throw new IOException("Not an image");
			}
			listener.onSuccess(bitmap);
		} catch (IOException | Resources.NotFoundException | NumberFormatException e) {
			listener.onError(new NetroidError(null, "Cannot load " + url + ": " + e));
		}
		// Reached after both onSuccess and onError for local urls.
		listener.onFinish();
	}

	private static byte[] readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
