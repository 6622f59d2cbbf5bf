/*
 * Test helpers meant to be called in order. start resets TrainingData, boots the app and sets or
 * clears the global Utility.userinfo, home drives the main screen into the training home, and
 * clickFirst clicks list rows by the class of their item. Because Utility.userinfo is shared
 * static state, start must run before any screen reads the logged-in user.
 */
package com.talrilia.mobile.acivity.peixun;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.stock.MainActivity;

import standin.TrainingData;

/**
 * What the training tests share: the app started from its start screen (Host), the training data
 * set of the stand-in as it ships, a logged-in user of it, the way from the home screen into the
 * training screens.
 */
public final class TrainingSupport {

	private TrainingSupport() {
	}

	/** Starts the app and logs the data set's user in (nobody when userid is null). */
	public static MainActivity start(String userid) {
		// The data set is reset before the app starts, so anything the app reads during startup
		// already sees the fresh data.
		TrainingData.reset();
		MainActivity main = Host.startApp();
		// The user is cleared before the null check, so a user left by an earlier test never
		// survives into a logged-out start.
		Utility.userinfo = null;
		if (userid != null) {
			User user = new User();
			user.setUserid(userid);
			// This throws NullPointerException when userid is not a key of TrainingData.USERS,
			// because get returns null for it.
			user.setUsername(TrainingData.USERS.get(userid).name);
			// The token is built from the id, so "u1" gives "token-u1".
			user.setUsertoken("token-" + userid);
			user.setState(1);
			Utility.userinfo = user;
		}
		return main;
	}

	/** The training home, entered from the home screen's training entry. */
	public static PXHomeActivity home(MainActivity main) {
		main.testWithType("4", "");
		// Host.follow picks up the training home that main opened in response to the call above.
		return Host.follow(main, PXHomeActivity.class, 10000);
	}

	/** Clicks the first row of a list whose item is of the given kind (rows past any header). */
	public static void clickFirst(android.widget.ListView list, Class<?> kind) {
		android.widget.ListAdapter rows = list.getAdapter();
		// Every adapter position is scanned, so header rows whose item is not a kind are passed
		// over and the first match wins. For example, with a header at 0 and a kind item at 1,
		// position 1 is clicked.
		for (int i = 0; i < rows.getCount(); i++) {
			if (kind.isInstance(rows.getItem(i))) {
				// No row view is passed, so the click listener gets only the position and the
				// adapter's id for it.
				list.performItemClick(null, i, rows.getItemId(i));
				return;
			}
		}
		// An empty adapter, or one with no matching item, fails the test instead of returning
		// quietly.
		throw new AssertionError("no " + kind.getSimpleName() + " row in the list");
	}
}
