/*
 * Downloads an image over HTTP and decodes it to a Bitmap. It returns null for an empty url, a
 * non-200 response, undecodable data, or any failure, including running out of memory.
 */
package com.talrilia.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class BasicImageLoadUtils {
    
    public static Bitmap getBitmapFromUrl(String url){
        return getImageFromUrl(url);
    }
    
    public static Bitmap getBitmapFromUrl(String url,int imgW,int imgH ){
       return getImageFromUrl(url);
    }
    
	public static Bitmap getImageFromUrl(String url) {
		Bitmap bitmap = null;
		if (Util.isNull(url)) {
			return null;
		}
		LogUtils.d("newslist", "列表图片 REAL URL:" + url);
		try {
			URL baseUrl = new URL(url);
			URLConnection baseConnection = baseUrl.openConnection();
			baseConnection.setConnectTimeout(8000);
			HttpURLConnection httpConnection = (HttpURLConnection) baseConnection;
			// Only status 200 is decoded; any other code leaves bitmap null.
			int rspCode = httpConnection.getResponseCode();
			if (rspCode == 200) {
				InputStream in = httpConnection.getInputStream();
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inPurgeable = true;
				// Reads the whole body into memory before decoding; BitmapFactory returns null if
				// the bytes are not an image.
				byte[] b = getByteFromStream(in);
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, o);
			}
		} catch (ClientProtocolException e) {
			// 加载失败时返回null
		} catch (UnknownHostException e) {
		} catch (SocketTimeoutException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own clause; a
			// garbage collection is requested and null is returned.
			System.gc();
			bitmap = null;
		}
		return bitmap;
	}

	private static byte[] getByteFromStream(InputStream in) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (true) {
			// Copies in chunks of up to 1 KB until read returns -1; a 2500-byte body might arrive
			// as reads of 1024, 1024 and 452.
			len = in.read(buffer);
			if (len != -1) {
				baos.write(buffer, 0, len);
			} else {
				break;
			}
		}
		return baos.toByteArray();
	}
}
