/*
 * Downloads a URL to a local file on a background thread. A lazily created single instance starts
 * one new thread per downLoad call. Each FileLoader issues a GET, streams a 200 response body into
 * the file, then calls onStart first and either onComplete or onError last, all on that worker
 * thread.
 */
package com.talrilia.mobile.acivity.peixun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownLoad
{
	private static FileDownLoad instance = null;
	private FileDownLoad()
	{
	}
	
	public static FileDownLoad getInstance()
	{
		if(null == instance)
		{
			instance = new FileDownLoad();
		}
		return instance;
	}
	
	/**
	 * Each call starts its own thread with no queue or limit, and listener callbacks run on that
	 * thread, so UI work in them must be posted to the main thread.
	 */
	public void downLoad(String url, String filePath, DownLoadListener listener)
	{
		new Thread(new FileLoader(url, filePath, listener)).start();
	}
	
	class FileLoader implements Runnable
	{
		
		private DownLoadListener mListener;
		private String mFilePath;
		private String mUrl;
		
		public FileLoader(String url, String filePath, DownLoadListener listener)
		{
			mUrl = url;
			mFilePath = filePath;
			mListener = listener;
		}
		
		private void copyStream(InputStream is, OutputStream os) throws IOException
		{
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, count);
			}
		}
		
		@Override
		public void run()
		{
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			File fl = null;
			boolean copied = false;
			try
			{
				if (mListener != null)
				{
					mListener.onStart();
				}
				URL url = new URL(mUrl);
				conn = (HttpURLConnection) url.openConnection();
				// Both the connect and read timeouts are 30000 ms.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("GET");
				int requestCode = conn.getResponseCode();
				// A non-200 response creates no file, so copied stays false, fl stays null,
				// nothing is deleted and onError is reported.
				if (HttpURLConnection.HTTP_OK == requestCode)
				{
					fl = new File(mFilePath);
					is = conn.getInputStream();
					os = new FileOutputStream(fl);
					copyStream(is, os);
					copied = true;
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Close failures are swallowed so the delete and listener steps below always run.
				try
				{
					if (os != null)
					{
						os.close();
					}
					if (is != null)
					{
						is.close();
					}
					if (conn != null)
					{
						conn.disconnect();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			// A file cut off partway is deleted, so a later check for the file does not take it
			// for a finished download.
			if (!copied && fl != null)
			{
				fl.delete();
			}
			
			if (mListener != null)
			{
				// Success requires the whole body to have been copied and the file to exist; a
				// transfer cut off partway reports onError.
				if (copied && fl != null && fl.exists())
				{
					mListener.onComplete(mFilePath);
				}
				else
				{
					mListener.onError();
				}
			}
		}
	}
	
	public interface DownLoadListener
	{
		void onStart();
		/**
		 * Receives mFilePath, the local file path, not the download URL.
		 */
		void onComplete(String url);
		void onError();
	}
	
}
