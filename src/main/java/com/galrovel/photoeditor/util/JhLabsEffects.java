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
	 * channel is spread from the middle grey by the contrast, 1 to 2 times, then raised by the
	 * brightness, 0 to half the range.
	 */
	public static ColorFilter adjustBrightness(int brightness, int contrast) {
		float scale = 1 + contrast / 50f;
		// Scaling keeps 127.5 fixed. Contrast 50 gives scale 2 and shift -127.5, so 40 clamps to 0
		// and 200 to 255. Brightness 25 adds 63.75.
		float shift = 127.5f * (1 - scale) + brightness * 2.55f;
		return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				scale, 0, 0, 0, shift,
				0, scale, 0, 0, shift,
				0, 0, scale, 0, shift,
				0, 0, 0, 1, 0 }));
	}
}
