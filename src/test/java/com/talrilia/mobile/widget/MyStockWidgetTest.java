/*
 * Drives the watchlist home-screen widget end to end under Robolectric. Each test seeds the
 * watchlist or the saved widget data, creates a widget through the WidgetHost shadow and builds
 * LargeWidgetService by hand. It then polls the widget's drawn view until the expected names,
 * prices and page labels appear. Robolectric only records service starts, so the tests take the
 * requested start from the application's queue and build the service from that intent.
 * BackendServer's request log shows when a refresh happened. The service and the static watchlist
 * are shared between steps, and tearDown resets both.
 */
package com.talrilia.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.WidgetSettingActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.stock.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.BackendServer;

/**
 * A home-screen widget (5×2: AppLargeWidgetProvider, AppLargeWidgetConfigure,
 * LargeWidgetService) shows the watchlist's quotes and asks again at the interval set; the interval
 * is also set from WidgetSettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyStockWidgetTest.WidgetHost.class)
public class MyStockWidgetTest {

    /**
     * The home screen's part that Robolectric's widget manager lacks: an update for a provider
     * reaches each of its widgets, and a partial update is applied over the views each shows.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Forwards to the id-array overload, so a provider-wide update reaches every widget
         * created for that provider through createWidget.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /**
         * Each RemoteViews action is reapplied onto the view the widget already shows, not onto a
         * fresh inflation, so text set by an earlier full update survives a partial one.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Every id must belong to a widget made by createWidget; otherwise getViewFor has no
            // view to reapply onto.
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /**
     * Holds the LargeWidgetService built by a test so tearDown can destroy it. JUnit makes a new
     * instance per test, so this starts null and stays null in tests that build no
     * LargeWidgetService.
     */
    private ServiceController<LargeWidgetService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // The watchlist is static and outlives the test, so it is cleared to keep one test's
        // stocks off the next test's widget.
        Utility.shareStockRecent.clear();
    }

    /**
     * BackendServer's log is static and only grows across tests, so callers compare against an
     * earlier count rather than an absolute number; each watchlist fetch adds one matching entry.
     */
    static long watchlistRequests() {
        return BackendServer.requests().stream().filter(r -> r.contains("hq.quote.example/list/zxg")).count();
    }

    /** The next start of the 5×2 widget's service that the app asked for, or null. */
    static Intent startedWidgetService() {
        Intent next;
        // getNextStartedService removes each intent it returns, so starts of other services seen
        // before the widget's are dropped, and a later call only sees starts queued after this
        // one.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LargeWidgetService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The id must name a TextView in root; the cast fails otherwise.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsWatchlistQuotesAndRefreshesAtTheSetInterval() {
        // Saved before the app starts, so the app finds these two stocks already in the watchlist.
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1003");
        MainActivity main = Host.startApp();

        // the launcher places the widget and opens its configure screen: 5 s
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(AppLargeWidgetProvider.class, R.layout.appwidget_large);
        Intent configure = new Intent(main, AppLargeWidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The intent carries the new widget's id, as a launcher's configure request would.
        AppLargeWidgetConfigure conf = Host.launch(AppLargeWidgetConfigure.class, configure);
        conf.findViewById(R.id.widgetSettingItem2).performClick();
        conf.findViewById(R.id.widgetSettingBack).performClick();
        // Android keeps a widget whose configure screen returns RESULT_OK and drops it otherwise.
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
        assertEquals(5000L, SharedPreferencesManager.readWidgetRefresh(main));
        // Closing the configure screen is expected to have requested the widget service; its
        // intent is reused below so the service gets the same extras.
        Intent started = startedWidgetService();
        assertNotNull(started);

        // the system runs the service it was asked for
        service = Robolectric.buildService(LargeWidgetService.class, started).create();
        // Quotes arrive over the network after create returns, so the view is read again on each
        // poll, for up to 10 s.
        Host.waitFor("the quotes on the widget", 10000,
                () -> "浦发银行".equals(text(widgets.getViewFor(id), R.id.item1StockNameLarge)));
        View view = widgets.getViewFor(id);
        assertEquals("7.62", text(view, R.id.item1NewPriceLarge));
        assertEquals("+1.60%", text(view, R.id.item1MarkupLarge));
        assertEquals("贵州茅台", text(view, R.id.item2StockNameLarge));
        // Two stocks fit on one page of four, so there is one page out of one.
        assertEquals("1/1", text(view, R.id.largeWidgetPageInfo));

        long asked = watchlistRequests();
        // With the 5 s interval, a new watchlist request has to arrive within 9 s of the snapshot
        // taken just above.
        Host.waitFor("the refresh after 5 s", 9000, () -> watchlistRequests() > asked);

        // the interval set from the settings screen restarts the widget's service
        WidgetSettingActivity setting = Host.launch(WidgetSettingActivity.class, new Intent(main, WidgetSettingActivity.class));
        setting.findViewById(R.id.widgetSettingItem4).performClick();
        assertEquals(30000L, SharedPreferencesManager.readWidgetRefresh(main));
        // The new interval must come with a fresh start request for the service; the earlier start
        // was already taken from the queue.
        assertNotNull(startedWidgetService());
    }
    @Test
    public void pagesTurnAndWrapAndAnEmptyWatchlistShowsTheEmptyView() {
        // five stocks: two pages of four
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1002,1003,1004,1005");
        MainActivity main = Host.startApp();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(AppLargeWidgetProvider.class, R.layout.appwidget_large);
        // Built with no intent, unlike the first test, so the service must manage without the
        // configure screen's extras.
        service = Robolectric.buildService(LargeWidgetService.class).create();
        // Five stocks at four per page give ceil(5/4) = 2 pages.
        Host.waitFor("the first page", 10000, () -> "1/2".equals(text(widgets.getViewFor(id), R.id.largeWidgetPageInfo))
                && "浦发银行".equals(text(widgets.getViewFor(id), R.id.item1StockNameLarge)));

        AppLargeWidgetProvider provider = new AppLargeWidgetProvider();
        // onReceive is called directly, not through a broadcast, so the assertions below need the
        // page turn to be drawn before onReceive returns.
        provider.onReceive(main, new Intent("android.intent.action.rightBtnLarge"));
        View second = widgets.getViewFor(id);
        assertEquals("2/2", text(second, R.id.largeWidgetPageInfo));
        // Page 2 starts with the fifth stock, so only slot 1 has a name.
        assertEquals("万科A", text(second, R.id.item1StockNameLarge));
        // the slots past the end of the list are blank and disabled
        assertEquals("", text(second, R.id.item2StockNameLarge));
        assertEquals(false, second.findViewById(R.id.largeWidgetItem2).isEnabled());
        // right on the last page wraps to the first, left on the first to the last
        provider.onReceive(main, new Intent("android.intent.action.rightBtnLarge"));
        // From page 2 of 2, "right" goes back to page 1.
        assertEquals("1/2", text(widgets.getViewFor(id), R.id.largeWidgetPageInfo));
        provider.onReceive(main, new Intent("android.intent.action.leftBtnLarge"));
        assertEquals("2/2", text(widgets.getViewFor(id), R.id.largeWidgetPageInfo));

        // the watchlist emptied in the app: the next refresh shows the empty view
        Utility.shareStockRecent.clear();
        // The service sees the cleared list only on its next refresh at its current interval,
        // which this test leaves unset, hence the longer 20 s wait; "0/0" means zero pages.
        Host.waitFor("the empty view", 20000,
                () -> widgets.getViewFor(id).findViewById(R.id.largeWidgetNull).getVisibility() == View.VISIBLE
                        && "0/0".equals(text(widgets.getViewFor(id), R.id.largeWidgetPageInfo)));
    }
    /** The widget's page buttons, on a home screen that draws each full update anew, still turn pages after a turn. */
    @Test
    public void thePageButtonsStillTurnPagesAfterATurn() {
        Utility.saveStockRecent(RuntimeEnvironment.getApplication(), "ZXG_201609", "1001,1002,1003,1004,1005");
        MainActivity main = Host.startApp();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        // Each full update now inflates a new view. The page buttons work after a turn only if
        // every full update sets their click actions again.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(AppLargeWidgetProvider.class, R.layout.appwidget_large);
        service = Robolectric.buildService(LargeWidgetService.class).create();
        Host.waitFor("the first page", 10000, () -> "1/2".equals(text(widgets.getViewFor(id), R.id.largeWidgetPageInfo))
                && "浦发银行".equals(text(widgets.getViewFor(id), R.id.item1StockNameLarge)));

        // The view is looked up again after each turn because the previous one was discarded by
        // the recreating update.
        widgets.getViewFor(id).findViewById(R.id.largeWidgetRight).performClick();
        // The click sends an intent that is delivered only when the main looper runs, so the page
        // changes only after idle.
        Host.idle();
        assertEquals("2/2", text(widgets.getViewFor(id), R.id.largeWidgetPageInfo));
        widgets.getViewFor(id).findViewById(R.id.largeWidgetRight).performClick();
        Host.idle();
        assertEquals("1/2", text(widgets.getViewFor(id), R.id.largeWidgetPageInfo));
        widgets.getViewFor(id).findViewById(R.id.largeWidgetLeft).performClick();
        Host.idle();
        assertEquals("2/2", text(widgets.getViewFor(id), R.id.largeWidgetPageInfo));
    }
    /** After boot the alarm starts WidgetBootService every 4 hours; it starts the services of the widgets in use. */
    @Test
    public void bootStartsTheServicesOfTheWidgetsInUse() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the large widget as in use and the small one as not, so the boot service should
        // start only the large widget's service.
        SharedPreferencesManager.writeWidgetTag(app, true, "widget_large");
        SharedPreferencesManager.writeWidgetTag(app, false, "widget_small");
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 4 × 3600 × 1000 = 14,400,000 ms, four hours.
        assertEquals(4 * 3600 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent keeps the intent it fires, which here has to name
        // WidgetBootService.
        Intent boot = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WidgetBootService.class.getName(), boot.getComponent().getClassName());

        // Robolectric does not fire the alarm, so the boot service is built from its intent and
        // started by hand, with flags 0 and start id 1.
        Robolectric.buildService(WidgetBootService.class, boot).create().startCommand(0, 1);
        assertNotNull(startedWidgetService());
        // startedWidgetService emptied the queue up to the large widget's start, so null here
        // means no service start was asked for after it.
        assertEquals(null, shadowOf((android.app.Application) app).getNextStartedService());
    }

    /** The widget's stocks, saved when the app leaves the foreground, are drawn in that order when its service starts again. */
    @Test
    public void theSavedStocksComeBackInTheirOrder() {
        Context app = RuntimeEnvironment.getApplication();
        // Entries are separated by ';' and fields by ','. commit() writes at once, so the data is
        // in place before the service is created.
        app.getSharedPreferences("widgetInitData", 0).edit()
                .putString("stockStr", "1001,600000,浦发银行,1;1003,600519,贵州茅台,1").commit();
        // dataList is static; emptying it means the widget can only be drawn from the saved
        // preference.
        LargeWidgetService.dataList.clear();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppLargeWidgetProvider.class, R.layout.appwidget_large);
        service = Robolectric.buildService(LargeWidgetService.class).create();
        // No wait before reading: the saved stocks must be drawn during create, before any quote
        // request is answered.
        View view = widgets.getViewFor(id);
        assertEquals("浦发银行", text(view, R.id.item1StockNameLarge));
        assertEquals("贵州茅台", text(view, R.id.item2StockNameLarge));
        // Cleared again so these two stocks don't carry over through the static list into later
        // tests.
        LargeWidgetService.dataList.clear();
    }
}
