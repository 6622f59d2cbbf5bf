package com.talrilia.mobile.market;

import java.io.File;

/**
 * Files kept on the SD card (the local stock database).
 */
public class CacheManager {

	private CacheManager() {
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void delSDFile(File file) {
		// A null or missing file is a no-op.
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because a folder must be empty to delete. A plain file lists null.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delSDFile(child);
			}
		}
		file.delete();
	}
}
