/*
 * A replacement for LazyList's image loader (com.fedorvlasov.lazylist.ImageLoader): DisplayImage
 * loads a picture from a URL into an ImageView on a background thread. Pictures are kept in a
 * memory cache and in files under the app's cache directory ("lazylist"); a view that was given
 * another URL meanwhile (a recycled list row) is left alone. clearCache empties both caches.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static final int TIMEOUT_MILLIS = 30000;
	/** Largest side a cached picture is decoded to. */
	private static final int MAX_SIDE = 1024;

	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(Math.max(maxKb, 1024)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
		cacheDir = new File(context.getCacheDir(), "lazylist");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, 0);
	}

	/** As DisplayImage(url, view), showing the drawable stubId (when not 0) until the picture is there. */
	public void DisplayImage(String url, ImageView imageView, int stubId) {
		if (imageView == null) {
			return;
		}
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubId != 0) {
			imageView.setImageResource(stubId);
		}
		if (url != null && url.length() > 0) {
			executor.execute(new PhotoLoader(url, imageView));
		}
	}

	public void clearCache() {
		memoryCache.evictAll();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private boolean isReused(ImageView imageView, String url) {
		String current = imageViews.get(imageView);
		return current == null || !current.equals(url);
	}

	private File cacheFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()) + "_" + url.length());
	}

	private Bitmap getBitmap(String url) {
		File file = cacheFile(url);
		Bitmap cached = decodeFile(file);
		if (cached != null) {
			return cached;
		}
		try {
			download(url, file);
			return decodeFile(file);
		} catch (IOException e) {
			file.delete();
			return null;
		} catch (OutOfMemoryError e) {
			memoryCache.evictAll();
			return null;
		}
	}

	private void download(String address, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(TIMEOUT_MILLIS);
		conn.setReadTimeout(TIMEOUT_MILLIS);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + address);
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes a cached file, scaled down by powers of two to fit MAX_SIDE; null when absent or not a picture. */
	private static Bitmap decodeFile(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		while (bounds.outWidth / scale > MAX_SIDE || bounds.outHeight / scale > MAX_SIDE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private final class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (isReused(imageView, url)) {
				return;
			}
			final Bitmap bitmap;
			try {
				bitmap = getBitmap(url);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return;
			}
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!isReused(imageView, url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
