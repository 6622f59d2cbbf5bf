/*
 * A plain stand-in for the AdsMogo splash-ad listener (com.adsmogo.splash.AdsMogoSplashListener):
 * the callbacks the app implements; the stand-in splash only ever calls onSplashError and
 * onSplashClose.
 */
package com.adsmogo.splash;

public interface AdsMogoSplashListener {

	void onSplashSucceed();

	void onSplashRealClickAd(String url);

	void onSplashError(String message);

	void onSplashClose();

	void onSplashClickAd(String url);
}
