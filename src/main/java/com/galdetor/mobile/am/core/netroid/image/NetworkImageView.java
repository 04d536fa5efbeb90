package com.galdetor.mobile.am.core.netroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;

/**
 * ImageView that shows the image at a url: the default image while it loads (or when there is no
 * url), the error image when loading fails (the default one when no error image is set). When the
 * url changes, the answer for an older url is ignored.
 */
public class NetworkImageView extends ImageView {

	private static final int STATE_LOADING = 0;
	private static final int STATE_LOADED = 1;
	private static final int STATE_FAILED = 2;

	private String mUrl;
	private int mState = STATE_LOADING;
	private int mDefaultImageId;
	private int mErrorImageId;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url, ImageLoader imageLoader) {
		// mUrl is set before get, so an answer that comes at once from the cache already passes
		// the url check below.
		mUrl = url;
		// Reset before showPlaceholder so a new url shows the default image, not an earlier error
		// image.
		mState = STATE_LOADING;
		showPlaceholder();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(Bitmap bitmap, boolean isImmediate) {
				// Drops answers for a url replaced by a later setImageUrl. A null bitmap is the
				// immediate no-cache call, which keeps the placeholder.
				if (bitmap != null && url.equals(mUrl)) {
					mState = STATE_LOADED;
					setImageBitmap(bitmap);
				}
			}

			@Override
			public void onError(NetroidError error) {
				if (url.equals(mUrl)) {
					mState = STATE_FAILED;
					showPlaceholder();
				}
			}
		}, 0, 0);
	}

	/** Shown while the image loads; also applies to a load already under way. */
	public void setDefaultImageResId(int defaultImage) {
		mDefaultImageId = defaultImage;
		if (mState != STATE_LOADED) {
			showPlaceholder();
		}
	}

	/** Shown when loading fails; also applies to a load that has already failed. */
	public void setErrorImageResId(int errorImage) {
		mErrorImageId = errorImage;
		if (mState == STATE_FAILED) {
			showPlaceholder();
		}
	}

	private void showPlaceholder() {
		// A failure with no error image falls back to the default image. An id of 0 means none,
		// and it clears the view.
		int resId = mState == STATE_FAILED && mErrorImageId != 0 ? mErrorImageId : mDefaultImageId;
		if (resId != 0) {
			setImageResource(resId);
		} else {
			setImageDrawable(null);
		}
	}
}
