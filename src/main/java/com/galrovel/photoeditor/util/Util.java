package com.galrovel.photoeditor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers shared by the screens, and the saving and sharing of the finished picture.
 */
public class Util {

	/**
	 * The file that saveImage wrote last; the share buttons send it.
	 */
	public static File sharefile;

	/**
	 * The scale that fits the bitmap inside width x height with its aspect kept.
	 */
	public static Matrix ratio(Bitmap bmp, float width, float height) {
		// The smaller factor makes both sides fit. It also scales up: 10x20 into 100x100 gives 5.
		float scale = Math.min(width / bmp.getWidth(), height / bmp.getHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		return m;
	}

	/**
	 * Decodes the file sampled down by powers of two while it stays at least width x height;
	 * null when the file is no image.
	 */
	public static Bitmap customDecodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the size; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while the next halving still meets both bounds. For 400x300 and 100x70, 4 gives
		// 100x75 and 8 would give 50 wide, so 4 is kept. For a file that is no image, outWidth is
		// -1 and the loop never runs.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The clockwise turn, in degrees, that shows the photo upright.
	 */
	public static int getExifOrientation(String path) {
		try {
			// Mirrored and transposed orientations fall through to 0, as does an unreadable file.
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap getImageThumbnail(Bitmap bmp, int width, int height) {
		return ThumbnailUtils.extractThumbnail(bmp, width, height);
	}

	public static Bitmap getRoundedRectBitmap(Bitmap bmp, float radius) {
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as the mask. SRC_IN then keeps the photo only where
		// it lies, so the order matters.
		canvas.drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()),
				radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, 0, 0, paint);
		return out;
	}

	/**
	 * A copy of the bitmap drawn at the given alpha, 0 to 255.
	 */
	public static Bitmap adjustOpacity(Bitmap bmp, int alpha) {
		// Drawn onto a fresh transparent bitmap, so the alpha blends with transparency and bmp is
		// left as it is.
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		new Canvas(out).drawBitmap(bmp, 0, 0, paint);
		return out;
	}

	public static Bitmap mutableBitmap(Bitmap bmp) {
		// A mutable copy, since Canvas needs one; bmp itself is not changed.
		return bmp.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * The view as it is drawn, its children included.
	 */
	public static Bitmap takeShot(View view) {
		// The view must be laid out, because createBitmap rejects a width or height of 0.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	// mirrors left to right
	public static Bitmap getFlippedX(Bitmap bmp) {
		Matrix m = new Matrix();
		// Scaling by -1 about the origin; createBitmap moves the result back into its bounds.
		m.preScale(-1, 1);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
	}

	// mirrors top to bottom
	public static Bitmap getFlippedY(Bitmap bmp) {
		Matrix m = new Matrix();
		m.preScale(1, -1);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
	}

	/**
	 * Writes the bitmap as a JPEG into the folder on external storage and keeps the file in
	 * sharefile.
	 */
	public static void saveImage(Bitmap bmp, Context context, String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// The result of mkdirs is not checked; a missing folder only shows when the stream opens.
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Set only after the write and close succeed, so after a failure sharefile still names
			// the previous file.
			sharefile = file;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
		}
	}

	static Intent imageIntent(File file) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return share;
	}

	/**
	 * Sends the image to the installed app whose package name contains app.
	 */
	public static void initShareIntent(String app, Context context, File file) {
		Intent share = imageIntent(file);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(share, 0)) {
			// Only the package name is lowercased, so app must be given in lowercase. The first
			// match wins.
			if (info.activityInfo.packageName.toLowerCase().contains(app)) {
				share.setPackage(info.activityInfo.packageName);
				context.startActivity(share);
				return;
			}
		}
		Toast.makeText(context, app + " is not installed", Toast.LENGTH_SHORT).show();
	}

	public static void shareImage(File file, Context context) {
		context.startActivity(Intent.createChooser(imageIntent(file), "Share image"));
	}

	// this app's page in the store
	public static void rate(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static void moreapps(Context context, String query) {
		// query goes into the uri as it is.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=" + query)));
	}
}
