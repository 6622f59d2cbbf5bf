/*
 * Downloads one file, named by the last segment of its URL, into the "update" folder under the
 * app's root directory. The constructor starts a thread that reads the size from the response
 * headers. fileDownLoad then copies the body on another thread, which first waits for that size
 * thread. Progress, completion and failure reach the caller's handler as messages 1, 2 and -1.
 * installUpdateApk and delSoftUpdateCacheFile work on that same folder.
 */
package com.talrilia.mobile.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件（安装包）下载：先取得文件名与大小，再在后台线程下载到SD卡，
 * 通过 handler 报告进度（what=1，data "size" 为已下载字节数）、完成（what=2）与失败（what=-1）。
 */
public class FileDownLoaderUtil {

	private static final String UPDATE_DIR = "update";
	private static final int TIMEOUT = 10 * 1000;

	private final Handler handler;
	private final String downloadUrl;
	private String fileName;
	private volatile int fileSize;
	/** 取得文件大小的后台线程 */
	private final Thread probe;
	/** 下载保存的文件 */
	public File saveFile;

	public FileDownLoaderUtil(Handler handler, String downloadUrl) {
		this.handler = handler;
		this.downloadUrl = downloadUrl;
		// The name is the text after the last '/' with any query removed. For example,
		// ".../app.apk?v=2" gives "app.apk", and a URL ending in '/' gives an empty name.
		fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		int q = fileName.indexOf('?');
		if (q >= 0) {
			fileName = fileName.substring(0, q);
		}
		// 大小在后台线程取得，界面线程不等待；下载线程先等其完成，进度消息到来时即可读取
		probe = new Thread(new Runnable() {
			public void run() {
				fileSize = probeSize();
			}
		});
		probe.start();
		// getUpdateDir creates the folder if it is missing, so saveFile's parent exists before any
		// download.
		saveFile = new File(getUpdateDir(), fileName);
	}

	/** 只读响应头取得文件大小 */
	private int probeSize() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getContentLength returns -1 when the server sends no length.
			return conn.getContentLength();
		} catch (Exception e) {
			LogUtils.e("FileDownLoaderUtil", e.toString());
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static File getUpdateDir() {
		File dir = new File(FileUtils.getRootDir(), UPDATE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public String getFileName() {
		return fileName;
	}

	/** 文件大小（字节），取不到时为 -1 或 0，尚未取得时为 0 */
	public int getFileSize() {
		return fileSize;
	}

	/** 在后台线程下载文件 */
	public void fileDownLoad() {
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection conn = null;
		try {
			// Joining the size thread makes fileSize final before the first progress message, so a
			// handler can compare "size" against it.
			probe.join();
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 counts as a failure and ends in message -1.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(saveFile);
			int downloaded = 0;
			byte[] buf = new byte[8192];
			try {
				// Reading stops once read returns -1. Each chunk of up to 8192 bytes sends the
				// running total, so after three full buffers "size" is 24576.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					downloaded += n;
					Message msg = handler.obtainMessage(1);
					Bundle data = new Bundle();
					data.putInt("size", downloaded);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			} finally {
				// Both streams are closed even when a read or write fails, before the failure
				// reaches the outer catch.
				out.close();
				in.close();
			}
			// Completion is sent only after the file is closed, so the installer sees the whole
			// file.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			LogUtils.e("FileDownLoaderUtil", e.toString());
			handler.sendEmptyMessage(-1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 安装下载完成的安装包 */
	public void installUpdateApk(Activity activity) {
		FileUtils.installAPK(activity, saveFile);
	}

	/** 删除以前下载的更新安装包 */
	public static void delSoftUpdateCacheFile() {
		// Every file in the update folder is removed. listFiles returns null when the folder
		// cannot be listed, and then nothing happens.
		File[] files = getUpdateDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
