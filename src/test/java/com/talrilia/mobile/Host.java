package com.talrilia.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.mobile.apkdownload.ApkDownloadService;
import com.talrilia.mobile.service.basic.SystemBasicLocalDataService;
import com.talrilia.mobile.stock.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * The host's part for the tests and the start: the stand-in backend, real binding of the app's
 * services, launching activities, following the activities they start, waiting for work that
 * runs on other threads, a Wi-Fi connection, fetching a page through the stand-in, and the texts a
 * view tree shows.
 */
public final class Host {

    /**
     * Static helpers only.
     */
    private Host() {
    }

    /** Starts the stand-in backend (the JVM's HTTP proxy points at it) and makes the app's services bindable. */
    public static void start() {
        BackendServer.start();
        bindable(SystemBasicLocalDataService.class);
        bindable(ApkDownloadService.class);
    }

    /** Creates the service and hands its binder to every bindService for it, as the system would. */
    public static <S extends Service> S bindable(Class<S> serviceClass) {
        // One intent creates, binds and registers the service. A bindService with an equal intent
        // gets this binder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), serviceClass);
        S service = Robolectric.buildService(serviceClass, intent).create().get();
        // onBind is called once here, and every later bind in the test is handed this same binder.
        IBinder binder = service.onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), serviceClass), binder);
        return service;
    }

    /** Creates, starts and resumes an activity. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, post-create and resume. The looper run then performs the
        // work those posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the start screen, on a named connection as a phone has, and follows it to the home screen. */
    public static MainActivity startApp() {
        start();
        wifi();
        Splash splash = launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        return follow(splash, MainActivity.class, 20000);
    }

    /** Waits until the activity starts one of the target class, then launches that one with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> target, long timeoutMs) {
        final Intent[] found = new Intent[1];
        // Intents for other classes are taken off the queue and dropped. Implicit intents, which
        // have no component, are skipped too.
        waitFor("a start of " + target.getSimpleName() + " from " + from.getClass().getSimpleName(), timeoutMs, () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // found[0] is set here, because waitFor throws if the time runs out.
        return launch(target, found[0]);
    }

    /** The next activity this one started, or null. */
    public static Intent nextStarted(Activity from) {
        // The looper runs first, so a start posted by a click is already queued.
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition for at most twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20000, condition);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (one that throws does not
     * hold yet) or the time is up.
     */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper clock that idleFor moves on.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            // Checked after the condition, so a condition that holds right at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round moves the looper clock 100 ms, firing delayed posts such as refresh
            // timers, and sleeps 20 ms so other threads get real time. A 10000 ms wait thus allows
            // at most 500 rounds, or 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A Wi-Fi connection, named as a device names it. */
    public static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so that getTypeName() returns "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
    }

    /** Fetches a page through the stand-in, as a web view would. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The non-empty texts in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // TextView is tested before ViewGroup, so EditText and Button count as texts. Other leaf
        // views add nothing.
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
