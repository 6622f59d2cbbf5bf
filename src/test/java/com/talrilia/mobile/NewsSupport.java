package com.talrilia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;
import standin.NewsData;

/**
 * What the news tests share: the stand-in backend with the news data set as it ships, the local data
 * service the screens send their requests through, a logged-in user or none, and waiting while the
 * main looper runs.
 */
public final class NewsSupport {

	private NewsSupport() {
	}

	/**
	 * Starts the app as a user does (the start screen, then the home screen, which binds the data
	 * service) with the news data set as it ships; logs a user in with the token (or nobody when null).
	 */
	public static void start(String token) {
		BackendServer.start();
		NewsData.reset();
		// a Wi-Fi connection, named as a device names it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		Host.startApp();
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

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what + "; requests: " + BackendServer.requests());
	}
}
