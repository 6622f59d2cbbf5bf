/*
 * Shows AdsMogo banner and splash ads. Both are gated by isOpenAD, which parses
 * Utility.SDKVERSION. addMogoSplash stores the caller's Handler and Splash activity in static
 * fields that its listener reads later. Whether ads are off or the splash closes, the handler gets
 * a message with what = 3. The two clear overloads release the ad objects.
 */
package com.talrilia.mobile.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.activity.basic.Utility;

public class AdsMogoTool {
	public static final String mogoId = "YOUR_MOGO_ID";
	public static final String upMogoId = "YOUR_UP_MOGO_ID";
	/**
	 * Set by addMogoSplash and read by the splash listener, so each call replaces the previous
	 * caller's values.
	 */
	private static Handler handler;
	private static Splash activity;
	/**
	 * 广告条
	 * 
	 * @param activity
	 * @param layout
	 * @param key
	 * @param pType
	 *            pType(1上，2下)
	 */
	public static void addAdsMogo(Activity activity, AdsMogoLayout layout, String key, int pType) {
		// Any failure is only printed, and the screen then has no banner.
		try {
			if (isOpenAD()) {
					AdsMogoLayout adsMogoLayout = new AdsMogoLayout(activity, key,480,80,true);
					FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					if (pType == 1) {
						// 85 dp converted to pixels and rounded up, e.g. density 1.5 gives
						// ceil(127.5) = 128.
						int between = (int) Math.ceil((activity
								.getResources().getDisplayMetrics().density) * (85));
						p.topMargin = between;
						p.gravity = Gravity.TOP;
					} else if (pType == 2) {
						// The banner sits above the bottom menu and the other bottom bar by the
						// sum of their heights. Other pType values leave the margins at 0 and the
						// gravity at its default.
						p.bottomMargin  = Utility.heightBottomMenuButton+Utility.heightPMD;
						p.gravity = Gravity.BOTTOM;
					}
					// addContentView lays the banner over the existing content instead of
					// replacing it.
					activity.addContentView(adsMogoLayout, p);
					
					// Every callback is empty: onCloseAd returns false and no custom adapter class
					// is supplied.
					AdsMogoListener adsMogoListener = new AdsMogoListener() {
						@Override
						public void onRequestAd(String arg0) {
						}

						@Override
						public void onReceiveAd(ViewGroup arg0, String arg1) {

						}

						@Override
						public void onRealClickAd() {
							
						}

						@Override
						public void onFailedReceiveAd() {
						}

						@Override
						public void onCloseMogoDialog() {

						}

						@Override
						public boolean onCloseAd() {
							return false;
						}

						@Override
						public void onClickAd(String arg0) {
						}

						@Override
						public Class getCustomEvemtPlatformAdapterClass(
								AdsMogoCustomEventPlatformEnum arg0) {
							return null;
						}
						
					};
					adsMogoLayout.setAdsMogoListener(adsMogoListener);
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 清除资源
	 * @param adsMogoLayout
	 */
	public static void clear(AdsMogoLayout adsMogoLayout){
		// A null layout is skipped. The static clear runs before the instance's thread is cleared.
		if(adsMogoLayout!=null){
			try{
				AdsMogoLayout.clear();
				adsMogoLayout.clearThread();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 开屏广告
	 * 
	 * @param activity
	 * @param adsmogoSplash
	 * @param mogoAdsSplashLayout
	 * @param key
	 */
	public static void addMogoSplash(Activity activity, AdsMogoSplash adsmogoSplash, ViewGroup mogoAdsSplashLayout, String key,Handler handle) {
		handler = handle;
		// The cast throws ClassCastException unless the caller is a Splash.
		AdsMogoTool.activity = (Splash)activity;
		// With ads off, the handler gets what = 3 at once, the same signal a closed splash sends,
		// so the caller moves on by one path.
		boolean vipState = !isOpenAD();
		if (vipState) {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		} else {
			adsmogoSplash = new AdsMogoSplash(activity, key, mogoAdsSplashLayout, 480, 854);
			AdsMogoSplashListener adsMogoSplashListener = new AdsMogoSplashListener() {
				
				@Override
				public void onSplashSucceed() {
					// On success the plain background is hidden and the ad container is shown.
					AdsMogoTool.activity.getSplashBg().setVisibility(View.GONE);
					AdsMogoTool.activity.getAdsSplashLayout().setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onSplashRealClickAd(String arg0) {
					
					
				}
				
				@Override
				public void onSplashError(String arg0) {
				}
				
				@Override
				public void onSplashClose() {	
					// Closing the splash tells the caller's handler to continue.
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);								
				}
				
				@Override
				public void onSplashClickAd(String arg0) {
					
					
				}
			};
			adsmogoSplash.setAdsMogoSplashListener( adsMogoSplashListener);
		}
	}
	/**
	 * 清除资源
	 * @param adsmogoSplash
	 */
	public static void clear(AdsMogoSplash adsmogoSplash){
		if(adsmogoSplash!=null){
			try{
				AdsMogoSplash.clear();
				adsmogoSplash.clearThread();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 是否显示广告
	 */
	public static boolean isOpenAD() {
		// Stays -1 when SDKVERSION is null or not a number, which turns ads off. For example, "7"
		// gives false and " 10 " gives true after trim.
		int sdkVersion = -1;
		try{
			sdkVersion = Integer.valueOf(Utility.SDKVERSION.trim());
		}catch(Exception ex){
			
		}
		return sdkVersion >= 8;
	}
	
	
	
	
}
