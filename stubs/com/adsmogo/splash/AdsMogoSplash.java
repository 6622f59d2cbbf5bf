/*
 * A plain stand-in for the AdsMogo splash ad (com.adsmogo.splash.AdsMogoSplash): no ad network is
 * reached; once a listener is set it is told on the main thread that there is no ad
 * (onSplashError) and that the splash is closed (onSplashClose), so the app goes on at once.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdsMogoSplash {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoSplashListener listener;

	public AdsMogoSplash(Activity activity, String key, ViewGroup container, int width, int height) {
	}

	public void setAdsMogoSplashListener(final AdsMogoSplashListener splashListener) {
		this.listener = splashListener;
		if (splashListener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == splashListener) {
					splashListener.onSplashError("no ad");
					splashListener.onSplashClose();
				}
			}
		});
	}

	/** Releases what all splashes hold; the stand-in holds nothing shared. */
	public static void clear() {
	}

	/** Stops this splash's pending callbacks. */
	public void clearThread() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
