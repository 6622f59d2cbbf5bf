package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Makes a picture the user picked small enough to send to the chat room.
 */
public class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * The picture at uri scaled down to at most maxWidth pixels wide and compressed to JPEG at the given
	 * quality; an empty array when it can't be read.
	 */
	public static byte[] resizeBitmap(Context context, Uri uri, int maxWidth, int quality) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return new byte[0];
			}
			// A maxWidth of 0 or less keeps the original size, and narrower pictures are never
			// enlarged.
			if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
				// The height keeps the aspect ratio. For example, 3000x2000 with maxWidth 1000
				// gives 666 (integer division), and it is never below 1.
				int height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
				bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		} finally {
			// The stream is closed on every path. A failing close doesn't change the result.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
