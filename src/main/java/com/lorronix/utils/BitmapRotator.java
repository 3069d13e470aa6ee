/*
 * Turns a bitmap by any angle with a Matrix and skips the work when the angle is a whole turn.
 */
package com.lorronix.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns images.
 */
public class BitmapRotator {

	/**
	 * @return a copy turned clockwise by the degrees, or the bitmap itself for 0 or null
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		// degrees % 360 is 0 for 0, 360, 720 and -360 alike; in these cases the same bitmap comes
		// back, not a copy.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The new bitmap is sized to hold the turned image, e.g. 90 degrees on 100x50 gives
		// 50x100; true asks for filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
