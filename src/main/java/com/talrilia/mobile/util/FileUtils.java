/*
 * Every path is built under one root folder on external storage, with image, voice and share
 * subfolders that getDir creates when they are first needed. Cached image and voice files are
 * named from their URL by getOfflinefileNameFromUrl, so a lookup needs only the URL. The cache
 * size and clear methods touch only the image and voice folders; shared screenshots and the
 * install package stay. getBitmapFile, getCacheFilesSize, delCacheFiles and saveShareBitmap return
 * early when storage is not mounted, while the other helpers build paths without that check.
 */
package com.talrilia.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件工具：图片、语音、分享图片缓存与安装包。
 */
public class FileUtils {

	/** 程序在SD卡上的根目录 */
	public static final String ROOT_DIR = "talrilia";
	private static final String IMAGE_DIR = "images";
	private static final String VOICE_DIR = "voice";
	private static final String SHARE_DIR = "share";
	/** 行情软件安装包的文件名 */
	public static final String STOCK_APK_NAME = "talrilia_stock.apk";

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getRootDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR);
		// Creates the folder on first use, so later writes into it have a place to go.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static File getDir(String name) {
		File dir = new File(getRootDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 由图片地址得到缓存文件名 */
	public static String getOfflinefileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		// Keeps the last path segment and strips any query string. It then prefixes the hex hash
		// of the full URL, so same-named files from different URLs stay apart; for example,
		// ".../a/pic.jpg?v=2" becomes "<hash>_pic.jpg".
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		// hashCode can be negative, but toHexString prints it as unsigned, so no minus sign
		// appears in the name.
		return Integer.toHexString(url.hashCode()) + "_" + name;
	}

	/** 读取缓存的图片，边长超过 maxSize 时按2的倍数缩小；无缓存时为 null */
	public static Bitmap getBitmapFile(String url, int maxSize) {
		if (!isSDCardMounted()) {
			return null;
		}
		File file = new File(getDir(IMAGE_DIR), getOfflinefileNameFromUrl(url));
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample size until the longer side fits. For a 1000px image with maxSize 300:
		// 1000/1 and 1000/2 are too large, and 1000/4 is 250, so the sample is 4. A maxSize of 0
		// or less keeps the full size.
		while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		// Uses fresh options so inJustDecodeBounds is off and the second decode returns real
		// pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** 图片与语音缓存的大小（K） */
	public static double getCacheFilesSize() {
		if (!isSDCardMounted()) {
			return 0;
		}
		// Adds the byte totals of both folders and divides by 1024.0 to give a fractional kilobyte
		// count.
		return (sizeOf(getDir(IMAGE_DIR)) + sizeOf(getDir(VOICE_DIR))) / 1024.0;
	}

	private static long sizeOf(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Recurses into subfolders, so nested files are counted too.
				size += f.isDirectory() ? sizeOf(f) : f.length();
			}
		}
		return size;
	}

	/** 清除图片与语音缓存 */
	public static void delCacheFiles() {
		if (!isSDCardMounted()) {
			return;
		}
		delete(getDir(IMAGE_DIR));
		delete(getDir(VOICE_DIR));
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Empties a subfolder before deleting it, because a folder that still has
					// files cannot be deleted. The image and voice folders themselves remain.
					delete(f);
				}
				f.delete();
			}
		}
	}

	public static String getVoiceAbsolutePath(String voiceFileName) {
		return new File(getDir(VOICE_DIR), voiceFileName).getAbsolutePath();
	}

	/** 语音地址对应的缓存文件 */
	public static File getVoiceFileCache(String url) {
		return new File(getDir(VOICE_DIR), getOfflinefileNameFromUrl(url));
	}

	public static byte[] getVoiceBytes(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads until the end of the stream. The inner finally closes the file even if
				// reading fails, and any error returns null.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String shareBitmapPath(String name) {
		// Adds ".png" to match the PNG format that saveShareBitmap writes.
		return new File(getDir(SHARE_DIR), name + ".png").getAbsolutePath();
	}

	/** 保存分享用的截图 */
	public static void saveShareBitmap(String name, Bitmap bitmap) {
		if (bitmap == null || !isSDCardMounted()) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(shareBitmapPath(name));
			try {
				// The quality value of 100 is ignored for lossless PNG.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtils.e("saveShareBitmap", e.toString());
		}
	}

	/** 行情软件安装包在SD卡上的位置 */
	public static File isStockInSDK(Activity activity) {
		// Only builds the path; callers must check exists() themselves.
		return new File(getRootDir(), STOCK_APK_NAME);
	}

	/** 打开系统安装界面安装下载的apk */
	public static void installAPK(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
