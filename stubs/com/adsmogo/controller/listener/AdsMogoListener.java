/*
 * A plain stand-in for the AdsMogo banner listener
 * (com.adsmogo.controller.listener.AdsMogoListener): the callbacks the app implements; the stand-
 * in banner only ever calls onRequestAd and onFailedReceiveAd.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {

	void onRequestAd(String adType);

	void onReceiveAd(ViewGroup adView, String adType);

	void onRealClickAd();

	void onFailedReceiveAd();

	void onCloseMogoDialog();

	boolean onCloseAd();

	void onClickAd(String adType);

	@SuppressWarnings("rawtypes")
	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
