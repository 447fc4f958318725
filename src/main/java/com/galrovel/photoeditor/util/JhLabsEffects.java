package com.galrovel.photoeditor.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour adjustments as ColorFilters.
 */
public class JhLabsEffects {

	/**
	 * Brightness and contrast from two 0 to 50 slider values, 0 leaving the image as it is. Each
	 * channel is multiplied by the brightness, 1 to 2, then spread from the middle grey by the
	 * contrast, 1 to 2.
	 */
	public static ColorFilter adjustBrightNess(int brightness, int contrast) {
		float b = 1 + brightness / 50f, c = 1 + contrast / 50f;
		float scale = b * c, shift = 127.5f * (1 - c);
		return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				scale, 0, 0, 0, shift,
				0, scale, 0, 0, shift,
				0, 0, scale, 0, shift,
				0, 0, 0, 1, 0 }));
	}
}
