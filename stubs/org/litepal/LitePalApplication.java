/*
 * A replacement for LitePal's application class (org.litepal.LitePalApplication): the app's
 * Application extends it so that DataSupport can reach the app's context and its SQLite database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
	}

	/** The context of the running LitePalApplication. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("The application class does not extend LitePalApplication");
		}
		return sContext;
	}
}
