package com.talrilia.mobile;

import android.app.Activity;
import android.content.Intent;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;

import org.robolectric.RuntimeEnvironment;

import standin.NewsData;

/**
 * What the news tests share: the stand-in backend with the news data set as it ships, the local data
 * service the screens send their requests through, and a logged-in user or none.
 */
public final class NewsSupport {

	private NewsSupport() {
	}

	/**
	 * Starts the app as a user does (the start screen, then the home screen, which binds the data
	 * service) with the news data set as it ships; logs a user in with the token (or nobody when null).
	 */
	public static void start(String token) {
		// Reset before the app starts, so the screens never see data an earlier test changed.
		NewsData.reset();
		Host.wifi();
		Host.startApp();
		// Cleared first, so a user from an earlier test never carries over when the token is null.
		Utility.userinfo = null;
		if (token != null) {
			User user = new User();
			user.setUserid("10001");
			user.setUsername("demo");
			user.setUsertoken(token);
			user.setState(1);
			Utility.userinfo = user;
		}
	}

	/** An intent for a screen that reads its request from the "initRequest" extra. */
	public static Intent request(Class<? extends Activity> screen, ActivityRequestContext request) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("initRequest", request);
		return intent;
	}
}
