/*
 * A replacement for LazyList's stream helper (com.fedorvlasov.lazylist.Utils): copies all bytes of
 * an input stream to an output stream.
 */
package com.fedorvlasov.lazylist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	private Utils() {
	}

	/**
	 * Read and write errors reach the caller here, unlike LazyList, which catches and drops them.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
		os.flush();
	}
}
