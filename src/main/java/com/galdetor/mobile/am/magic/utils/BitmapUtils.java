package com.galdetor.mobile.am.magic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

	/** getimage scales photos down toward this size (portrait 480 x 800). */
	private static final int TARGET_WIDTH = 480;
	private static final int TARGET_HEIGHT = 800;
	/** getimage lowers the JPEG quality until the photo is at most this many bytes. */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * 图片转为JPEG输入流
	 * 
	 * @param bitmap  the image; null gives null
	 * @param quality JPEG quality, 0-100
	 */
	public static InputStream bitmapToInputStream(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * 按比例压缩照片：先按尺寸采样（接近 480x800），再降低质量直到不超过 100KB
	 * 
	 * @param srcPath the photo file
	 * @return the smaller image, or null when the file is no image
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// Compare the long sides and the short sides, so landscape photos scale like portrait ones.
		int scale = Math.max(Math.max(width, height) / TARGET_HEIGHT, Math.min(width, height) / TARGET_WIDTH);
		// A photo smaller than the target gives 0 here. The floor of 1 decodes it at full size.
		options.inSampleSize = Math.max(scale, 1);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		return compressImage(bitmap);
	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops in steps of 10 and stops at 10, even when the JPEG is still above 100 KB.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] jpeg = out.toByteArray();
		// The result keeps the JPEG's quality loss but not its byte size. The pixel count is
		// unchanged.
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}
}
