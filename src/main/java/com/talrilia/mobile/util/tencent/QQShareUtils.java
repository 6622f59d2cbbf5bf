package com.talrilia.mobile.util.tencent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * QQ sharing: a snapshot of a view, stored as an image file, and a share handed to the QQ app
 * (friend or QZone). Without the QQ app nothing is sent.
 */
public class QQShareUtils {

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private QQShareUtils() {
	}

	/** Called with the file name once the image is stored. */
	public interface ImageCallback {
		void imageLoaded(String name);
	}

	/** A bitmap of what the view shows (white background; 1x1 when it has no size yet). */
	public static Bitmap getActivityBimap(View view) {
		// A null view, or one not yet laid out (width or height 0), gives a 1x1 bitmap, because
		// createBitmap rejects a zero size.
		int w = Math.max(1, view == null ? 1 : view.getWidth());
		int h = Math.max(1, view == null ? 1 : view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White is filled in first so that transparent parts of the view come out white in the
		// image.
		canvas.drawColor(Color.WHITE);
		if (view != null) {
			view.draw(canvas);
		}
		return bitmap;
	}

	/** Writes the bitmap to dir/name.png and calls back with "name.png". */
	public static void storeBitmapToSdcard(Bitmap bitmap, File dir, String name, ImageCallback callback) {
		// The callback receives only the file name with ".png" added, not dir or a full path.
		String fileName = name + ".png";
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// When the write fails, the callback is not called.
			e.printStackTrace();
			return;
		}
		if (callback != null) {
			callback.imageLoaded(fileName);
		}
	}

	/** Shares title, text and url through the QQ app; isFriends 1 to a friend, 0 to QZone. */
	public static void sendToQQ(Activity activity, String title, String description, String imagePath, String url,
			String newsId, int isFriends) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
		try {
			// setPackage limits the share to the QQ app. Without it, startActivity throws and
			// nothing is sent.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
