/*
 * Runs one HTTP request per task on a background thread and hands the response text to a listener
 * on the main thread. The first argument is a path appended to BASE_URL; any further arguments are
 * name/value pairs, and their presence switches the request from GET to a UTF-8 form POST. Both
 * request paths rewrite the URL according to CGlobalInfo.m_nConnectType, replacing the m_strUrl
 * prefix with a proxy and adding an X-Online-Host header. retrieveInputStream reads the body, and
 * onPostExecute passes it, with the path, to the receiver set by setDataReceiver.
 */
package cn.galvizo.trade.access;

import android.os.AsyncTask;
import android.util.Log;

import cn.galvizo.CGlobalInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;

public class HttpSiteRequest extends AsyncTask<String, Integer, String> {

    private static final String TAG = "API";
    private static final String USER_AGENT = "Android";
    /**
     * The proxy rewrite strips exactly this many characters from the front of the URL, so BASE_URL
     * must start with this value for the path to survive.
     */
    public static String m_strUrl = "http://203.0.113.10:8080";
    public static String BASE_URL = "http://203.0.113.10:8080/";
    /**
     * Sent as X-Online-Host in connect types 0 and 2, so the proxy can reach the real host.
     */
    public static String m_strHost = "203.0.113.10:8080";
    
    /**
     * Kept so onPostExecute can tell the receiver which path the result belongs to.
     */
    private String urlpath = "";

    //-----------------------------------------------------------------------------------------------
    public interface OnDataReceiver
    {
        void onDataReceived(String result, String url);
    }

    private OnDataReceiver m_receiver = null;//用于在线程应用中调用界面的控件

    //-----------------------------------------------------------------------------------------------

    public HttpSiteRequest()
    { }

    @Override
    protected String doInBackground(String... args)
    {
        String result = null;
        try 
        {
        	// Stored before any other work, so the receiver gets the path even when the request
        	// fails and the result is null.
        	urlpath = args[0];
            int len = args.length;
            if (len > 1) 
            {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                // Pairs are read from index 1 in steps of two, so args {"login","user","u1"} give
                // user=u1. An odd number of extra arguments makes args[i + 1] throw; the catch
                // below handles it and the result is null.
                for (int i = 1; i < len; i = i + 2) {
                    nvps.add(new BasicNameValuePair(args[i], args[i + 1]));
                }
                result = postRequest(BASE_URL + args[0], nvps);
            } 
            else 
            {
                result = getRequest(BASE_URL + args[0]);
            }
        }
        catch (Exception e)
        {	e.printStackTrace(); }
        
        // Null means an exception occurred, or a GET came back with a status other than 200.
        return result;
    }

    protected String postRequest(String url, List<NameValuePair> nvps) throws Exception 
    {
        return postRequest(url, new DefaultHttpClient(new BasicHttpParams()), nvps);
    }

    protected String postRequest(String url, DefaultHttpClient client, List<NameValuePair> nvps) throws Exception 
    {
    	String strURL = "";
		// Type 0 routes through CGlobalInfo.m_strProxyURL and type 2 through a fixed proxy; any
		// other value leaves the URL unchanged. For example, BASE_URL + "a" keeps the suffix "/a",
		// which is appended to the proxy base.
		if(CGlobalInfo.m_nConnectType == 0)
		{
			strURL = CGlobalInfo.m_strProxyURL + (url.substring(m_strUrl.length()));
		}
		else if(CGlobalInfo.m_nConnectType == 2)
		{	
			strURL = "http://10.0.0.200:80" + (url.substring(m_strUrl.length()));
		}
		else
		{
			strURL = url;
		}

    	HttpResponse httpResponse;
        String result;

        HttpPost postMethod = new HttpPost(strURL);
        try {
            postMethod.setHeader("User-Agent", USER_AGENT);
            // Every request sends an empty token header.
            postMethod.setHeader("token","");
            if(CGlobalInfo.m_nConnectType == 0 || CGlobalInfo.m_nConnectType == 2)
            {
            	postMethod.setHeader("X-Online-Host", m_strHost);
            }

            // The pairs are encoded as an application/x-www-form-urlencoded body in UTF-8.
            postMethod.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            
            httpResponse = client.execute(postMethod);
            int statuscode = httpResponse.getStatusLine().getStatusCode();
            Log.d(TAG, "statuscode = " + statuscode);
            // Unlike getRequest, this reads the body whatever the status code.
            result = retrieveInputStream(httpResponse.getEntity());
        } 
        catch (Exception e)
        {	Log.e(TAG, e.getMessage());
            // Re-wrapped so that doInBackground's catch turns any failure into a null result.
            throw new Exception(e);
        }
        finally
	    { 	postMethod.abort();
	    }
        return result;
    }

    protected String getRequest(String url) throws Exception {
        return getRequest(url, new DefaultHttpClient(new BasicHttpParams()));
    }

    protected String getRequest(String url, DefaultHttpClient client) throws Exception 
    {
    	String result = null;
        HttpResponse httpResponse;
        String strURL = "";
        // Same connect-type rewrite as in postRequest.
        if(CGlobalInfo.m_nConnectType == 0)
        {
        	strURL = CGlobalInfo.m_strProxyURL + (url.substring(m_strUrl.length()));
        }
        else if(CGlobalInfo.m_nConnectType == 2)
		{	
			strURL = "http://10.0.0.200:80" + (url.substring(m_strUrl.length()));
		}
    	else
    	{
    		strURL = url;
    	}

        HttpGet getMethod = new HttpGet(strURL);
        Log.d(TAG, "do the getRequest,url="+url);
        try 
        {
            getMethod.setHeader("User-Agent", USER_AGENT);
            getMethod.setHeader("token","");
            if(CGlobalInfo.m_nConnectType == 0 || CGlobalInfo.m_nConnectType == 2)
            {
            	getMethod.setHeader("X-Online-Host", m_strHost);
            }

            httpResponse = client.execute(getMethod);
            int statuscode = httpResponse.getStatusLine().getStatusCode();
            Log.d(TAG, "statuscode = " + statuscode);
            // Only status 200 yields a body; any other status returns null without an exception.
            if (statuscode == HttpStatus.SC_OK) {
                result = retrieveInputStream(httpResponse.getEntity());
            }
            
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            throw new Exception(e);
        }
        finally
	    { 	getMethod.abort();
	    }
        return result;
    }

    protected String retrieveInputStream(HttpEntity httpEntity) 
    {
        // getContentLength is negative when the length is unknown; 10000 then serves as both the
        // buffer size and the progress divisor.
        int length = (int) httpEntity.getContentLength();
        if (length < 0) 
        {
        	length = 10000;
        }
        StringBuffer stringBuffer = new StringBuffer(length);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(httpEntity.getContent(), HTTP.UTF_8);
            char buffer[] = new char[length];
            int count;
            while ((count = inputStreamReader.read(buffer, 0, length)) > 0) 
            {
                stringBuffer.append(buffer, 0, count);
                // Progress is the share of the expected length covered by this single read, not a
                // running total; a 2500-char read against a length of 10000 reports 25.
                publishProgress((int) ((count / (float) length) * 100));
            }
        } 
        catch (UnsupportedEncodingException e) 
        {
        	Log.e(TAG, e.getMessage());
        } 
        catch (IllegalStateException e) 
        {
            Log.e(TAG, e.getMessage());
        } 
        catch (IOException e) 
        {
            Log.e(TAG, e.getMessage());
            // An IOException returns null, while encoding or state errors fall through and return
            // whatever text was read so far.
            return null;
        }
        return stringBuffer.toString();
    }

    @Override
    // 仅在主线程中运行
    protected void onCancelled()
    { super.onCancelled();
    }

    @Override
    // 仅在主线程中运行
    protected void onPostExecute(String result) 
    { super.onPostExecute(result);
      // Runs on the main thread after doInBackground, and the result may be null.
      if (m_receiver!=null)// 通知应用程序已取得数据
          m_receiver.onDataReceived(result, urlpath);
    }

   @Override
    // 仅在主线程中运行
    protected void onPreExecute()
    { 
    }

    @Override
    // 仅在主线程中运行
    protected void onProgressUpdate(Integer... values) 
    { 
    }

    /**
     * Set this before the task completes, because onPostExecute reads it at that point.
     */
    public void setDataReceiver(OnDataReceiver receiver)
    { m_receiver = receiver;
    }
}
