/*
 * Adds to the installer download a count of the bytes written so far, read from the target file's
 * size.
 */
package com.talrilia.moble.xct;

import android.os.Handler;

import com.talrilia.mobile.network.FileDownLoaderUtil;

/**
 * 安装包下载（见 FileDownLoaderUtil），另可取得已下载的字节数。
 */
public class FileDownLoaderHelper extends FileDownLoaderUtil {

	public FileDownLoaderHelper(Handler handler, String downloadUrl) {
		super(handler, downloadUrl);
	}

	/** 已下载的字节数 */
	public int getDownLoadSize() {
		// 0 while no target file is set or it has not been created yet.
		return saveFile == null || !saveFile.exists() ? 0 : (int) saveFile.length();
	}
}
