package com.torvero.yst.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFileUtils {
	private static final int MAX_SIDE = 800;

	/** Decodes the image file scaled down so that no side exceeds 800 px; null if unreadable. */
	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Each doubling halves both sides. A 3000x2000 image stops at sample 4, giving 750x500. An
		// unreadable file leaves the sizes at -1, so the sample stays 1.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// The second decode returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}
}
