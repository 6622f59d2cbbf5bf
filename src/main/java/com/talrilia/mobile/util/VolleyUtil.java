/*
 * Wraps one Volley RequestQueue and ImageLoader in an eagerly created singleton. initLoadPrepare
 * must run before any request or image method, because it creates the queue, the in-memory bitmap
 * cache and the loader they use. Images go through ImageLoader backed by an LruCache sized in
 * kilobytes. JSON requests are added to the queue, and their results go to Volley listeners.
 * resjson holds the last POST response.
 */
package com.talrilia.mobile.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talrilia.mobile.R;

import org.json.JSONObject;

public class VolleyUtil {

	/**
	 * Created when the class loads, and getInstance always returns this one object.
	 */
	private static VolleyUtil volley = new VolleyUtil();
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	
	private ProgressDialog progressDialog;
	
	private JSONObject resjson;
	private Context volleycontext;
	
	//图片加载的缓存策略引用功能
	private LruCache<String, Bitmap> lruCache;
	private ImageCache imageCache;
	
	private VolleyUtil() {

	}
	public static VolleyUtil getInstance() {

		return volley;
	}
	
	public void initLoadPrepare(Context mcontext){
		
		// Runs its setup only once. volleycontext acts as the initialised flag, so later calls
		// with another context keep the first queue and cache.
		if(volleycontext==null){
			
			volleycontext = mcontext.getApplicationContext();
			requestQueue = Volley.newRequestQueue(mcontext);
			
			// Cache budget in kilobytes, set to a quarter of the max heap. For example, a 256 MB
			// heap gives 268435456 / 1024 / 4 = 65536 KB.
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 4);
			lruCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Bitmap size in kilobytes, the same unit as maxSize. A 100x100 ARGB_8888
					// bitmap counts as 400 * 100 / 1024 = 39 KB, and a bitmap under 1 KB counts as
					// 0.
					return value.getRowBytes() * value.getHeight() / 1024;
				}
			};
			
			// Adapts the LruCache to Volley's ImageCache, so ImageLoader checks memory before
			// queuing a network fetch.
			imageCache = new ImageCache() {
				  @Override
				  public void putBitmap(String key, Bitmap value) {
			            lruCache.put(key, value);
			        }
	
			        @Override
			        public Bitmap getBitmap(String key) {
			            return lruCache.get(key);
			        }
			};
			imageLoader = new ImageLoader(requestQueue, imageCache);
			
		}
	}
	
	
	public JSONObject getJSONByPost4Volley(String url, JSONObject mjson, Context mcontext) {

		// Shows a progress dialog on mcontext. The success and error listeners both dismiss it
		// when the request ends.
		progressDialog = ProgressDialog.show(mcontext, "This is title", "...Loading...");
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				url, mjson, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						resjson = response;
						System.out.println("response=" + response);
						if(progressDialog.isShowing()&&progressDialog!=null){
							progressDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("");
						if(progressDialog!=null&&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
				});

		requestQueue.add(jsonObjectRequest);

		// The request completes asynchronously, so this returns whatever resjson held before the
		// call. The new response is stored only when onResponse runs.
		return resjson;

	}

	/**
	 * 通过volley加载图片
	 * 
	 * @param mImageView
	 * @param url
	 */
	public void getImageByVolley(ImageView mImageView, String url) {
		try {
			// The same placeholder drawable is shown while loading and on error. Exceptions, such
			// as one thrown before initLoadPrepare has run, are ignored.
			ImageListener listener = ImageLoader.getImageListener(mImageView, R.drawable.viewpagedefault,
					R.drawable.viewpagedefault);
			// A max width and height of 0 tell ImageLoader not to scale the decoded bitmap.
			imageLoader.get(url, listener, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 通过NetworkImageView加载图片
	 * 
	 * @param mNetworkImageView
	 * @param imageUrl
	 */
	public void getImageByNetworkImageView(NetworkImageView mNetworkImageView, String imageUrl) {

		// Uses the shared imageLoader, so initLoadPrepare must have run.
		mNetworkImageView.setImageUrl(imageUrl, imageLoader);

	}

	/**
	 * 通过Get方式获取json数据
	 * 
	 * @param JSONDataUrl
	 */
	public JSONObject getJSONByGet4Volley(String JSONDataUrl, Listener<JSONObject> listener,ErrorListener errorListener) {

		// The null body makes this a plain GET, and the caller's listeners receive its result.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, (JSONObject) null, listener,errorListener);

		requestQueue.add(jsonObjectRequest);

		// Returns resjson from an earlier POST, not this GET's response, which goes only to
		// listener.
		return resjson;
	}

}
