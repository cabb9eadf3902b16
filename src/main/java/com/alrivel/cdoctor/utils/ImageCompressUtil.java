package com.alrivel.cdoctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class ImageCompressUtil {

	/** Photos are decoded no smaller than this width; callers then scale them to it. */
	private static final int MIN_WIDTH = 1000;

	/**
	 * Decodes the image file, skipping pixels by the largest power of two that keeps its width
	 * at MIN_WIDTH or more, so a large camera photo does not fill memory. Null if the file can't
	 * be decoded.
	 */
	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= MIN_WIDTH) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
