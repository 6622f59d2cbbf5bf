/*
 * Probes two network routes at once, a direct HTTP request and a request through a fixed proxy
 * host that carries an X-Online-Host header, and stores in Utility.systemConnection whichever
 * route first answers with status 200. startCheckNetwork starts one thread per probe and then
 * loops on the synchronized over flag until it is set. The flag is set by a 200 reply, by two
 * failures counted in setFailed, or by the 45-second limit. Each probe checks the flag after its
 * reply arrives, so a late answer cannot overwrite the route the other probe already chose.
 */
package com.talrilia.mobile.network;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ResourceManagerUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @category 网络连接类
 */
public class CheckNetwork {

	private String httpUrl = "http://wiapi.newsapp.example/version?pid=1011";

	private String wapUrl = "http://10.0.0.172/version?pid=1011";

	/**
	 * Shared by both probe threads and the waiting caller, so it is read and written only through
	 * synchronized methods.
	 */
	private boolean over;

	/**
	 * Counts failed probes and is changed only by setFailed, under the same lock as over.
	 */
	private int failed;
	
	public synchronized void setOver(boolean flag){
		this.over = flag;
	}
	
	public synchronized boolean isOver(){
		return over;
	}

	private synchronized void setFailed(){
		failed++;
		// Two failures mean both probes gave up. For example, if HTTP returns 404 and the proxy
		// probe throws IOException, failed goes to 1 and then 2, over becomes true, and
		// startCheckNetwork stops waiting.
		if(failed >= 2){
			over = true;
		}
	}

	/**
	 * 检测HTTP直连
	 */
	public void checkHttpConn() {
		HttpURLConnection httpConn = null;
		try {
			URL command = null;
			command = new URL(httpUrl);
			httpConn = (HttpURLConnection) command.openConnection();
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestProperty("Accept", "*/*");
			httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			httpConn.setRequestMethod("GET");
			// getResponseCode blocks until the server answers, or throws IOException when the
			// connection fails.
			int code = httpConn.getResponseCode();

			// If the other probe or the timeout already finished the check, this returns without
			// changing the chosen route or the failure count; disconnect still runs in finally.
			if(isOver()){
				return;
			}
			
			if (200 == code) {
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_HTTP;
			} else {
				setFailed();
			}
		} catch (MalformedURLException urlEx) {
			setFailed();
		}catch (IOException e) {
			setFailed();
		}finally{
			if(httpConn != null){
				httpConn.disconnect();
			}
		}
	}

	/**
	 * 检测wap代理[利用10.0.0.172]
	 */
	public void checkWapConn() {
		HttpURLConnection wapConn = null;
		try {
			URL command = null;
			command = new URL(wapUrl);
			wapConn = (HttpURLConnection) command.openConnection();
			wapConn.setDoInput(true);
			wapConn.setUseCaches(false);
			wapConn.setInstanceFollowRedirects(true);
			// The proxy request passes the target address in this header, with the value taken
			// from Network.getUrl for the soft-update command.
			wapConn.setRequestProperty("X-Online-Host", Network
					.getUrl(R.string.COMMAND_SOFT_UPDATE));
			wapConn.setRequestProperty("Accept", "*/*");
			wapConn.setRequestProperty("Content-type","application/x-www-form-urlencoded");
			wapConn.setRequestMethod("GET");
			int code = wapConn.getResponseCode();

			if(isOver()){
				return;
			}
			
			if (200 == code) {
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
			} else {
				setFailed();
			}
			
		} catch (MalformedURLException urlEx) {
			setFailed();
		}catch (IOException e) {
			setFailed();
		}finally{
			if(wapConn != null){
				wapConn.disconnect();
			}
		}
	}
	
	
	
	
	/**
	 * 开始检测网络情况,共使用两条线程[ http线程、wap线程]
	 */
	public void startCheckNetwork() {
		// Both routes are probed in parallel; the first to get a 200, or both failing (an error or
		// another code), ends the wait.
		new Thread(new Runnable() {
			public void run() {
				checkHttpConn();
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				checkWapConn();
			}
		}).start();

		// The loop re-checks isOver on every pass without sleeping, so the calling thread stays
		// here until a probe sets over or more than 45000 ms pass.
		long st = System.currentTimeMillis();
		while (true) {
			if(isOver()){
				break;
			}
			long cur = System.currentTimeMillis();
			if (cur - st > 45000) {
				// On timeout over is set first, so any probe that returns later skips its result.
				setOver(true);
				// The notice is shown only when ResourceManagerUtils has a current activity.
				if(ResourceManagerUtils.getActivity() !=null){
					Utility.showInfo(ResourceManagerUtils.getActivity(),ResourceManagerUtils.getActivity().getText(R.string.networkInfo).toString(), 0);
					
				}
				break;
			}
		}
	}

	public CheckNetwork() {
	}
}
