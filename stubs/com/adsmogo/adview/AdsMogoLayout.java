/*
 * A plain stand-in for the AdsMogo banner view (com.adsmogo.adview.AdsMogoLayout): no ad network
 * is reached; the layout stays empty and, once a listener is set, tells it on the main thread that
 * an ad was requested and none was received.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {

	private final String key;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoListener listener;

	public AdsMogoLayout(Activity activity, String key, int width, int height, boolean isManualRefresh) {
		super(activity);
		this.key = key;
	}

	public void setAdsMogoListener(final AdsMogoListener adsMogoListener) {
		this.listener = adsMogoListener;
		if (adsMogoListener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == adsMogoListener) {
					adsMogoListener.onRequestAd(key);
					adsMogoListener.onFailedReceiveAd();
				}
			}
		});
	}

	/** Releases what all banners hold; the stand-in holds nothing shared. */
	public static void clear() {
	}

	/** Stops this banner's pending callbacks. */
	public void clearThread() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
