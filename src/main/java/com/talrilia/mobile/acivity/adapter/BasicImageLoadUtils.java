/*
 * Downloads images over HTTP and decodes them into Bitmaps, optionally rewriting the URL to
 * request a resized copy of the same image. Every failure, including out-of-memory while buffering
 * or decoding, becomes a null return, so callers only need a null check.
 */
package com.talrilia.mobile.acivity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;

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
	public static Bitmap getBitmapFromUrl(String imgurl){
		return getImageFromUrl(imgurl);
	}
	
	
	public static  Bitmap getBitmapFromUrl(String imgurl, int imgW,int imgH){
		return getImageFromUrl(getFormatBitmapUrl(imgurl, imgW, imgH));
	}
	
	private static String getFormatBitmapUrl(String url, int imgW,int imgH) {
		if(Util.isNull(url))return null;
		String urls[] = url.split("\\|");
		String formatUrl = urls[0].replace("http://","http://minimg.example/");
		formatUrl = formatUrl.substring(0, formatUrl.lastIndexOf("."))+"_"+imgW+"x"+imgH+formatUrl.substring(formatUrl.lastIndexOf("."));
		return formatUrl;
	}

	
	/**
	 * 从网络加载图片
	 * @param imgUrl
	 * @return
	 **/
	public static Bitmap getImageFromUrl ( String imgUrl )
	{
		
        if ( Util.isNull( imgUrl )  )
        {
           return null;
        }
        
        LogUtils.d( "newslist", "列表图片 REAL URL:" + imgUrl  );
        
		URL	realUrl = null;
		URLConnection conn = null;
		InputStream is = null;
		HttpURLConnection httpConn =null;
		Bitmap bitmap = null;
		
        try
        {
            realUrl = new URL( imgUrl );
            conn = realUrl.openConnection();
			// Only the connect phase is bounded, at 8 s; no read timeout is set here.
			conn.setConnectTimeout(8000); //连接超时为8s
            httpConn = (HttpURLConnection) conn; 
            
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) //响应码等于200，说明服务器端处理成功
            {
            	is = httpConn.getInputStream();
    			
    			// inPurgeable lets older Android versions reclaim the decoded pixels under memory
    			// pressure. The whole body is buffered first because decodeByteArray needs a
    			// complete array.
    			BitmapFactory.Options opts=new BitmapFactory.Options();
    			opts.inPurgeable=true;
    		    byte[] bt =	getByteFromStream(is);
    		    
    		   	bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, opts);
            }
			
		} catch (ClientProtocolException e) {
			bitmap =null; 
		}catch (UnknownHostException  e) {
			bitmap = null;
		}catch (SocketTimeoutException   e) {
			bitmap = null;
		}catch (IOException e) {
			bitmap = null;
		}catch (Exception e) {
			bitmap = null;
		}catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
		}
		
		return bitmap;
		
    }
	
	/**
	 * 通过流把抓到的数据读成字节
	 * 
	 * @param inputStream
	 * @return
	 * 
	 * @throws IOException
	 */
	private static byte[] getByteFromStream(InputStream inputStream)
			throws IOException {
		// Reads 1 KB at a time until the end of the stream, holding the entire body in memory; the
		// stream is not closed here.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(temp)) != -1)
			baos.write(temp, 0, len);
		return baos.toByteArray();
	}
	
}
