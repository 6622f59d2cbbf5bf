/*
 * Robolectric tests of the settings screens: push switches, night mode, the widget refresh label
 * and the cache size and clearing. Each test starts the app through `Host.startApp` and opens
 * screens with a plain intent through `open`. Much of the state is static and shared by the
 * screens and the tests: `Utility.tmid`, `Util.isOpenPush`, `PushManager.isOpenPush_NOTICE` and
 * `Util.widgetRefreshTime`, which the tests set and then read back. Push tests note the size of
 * the backend request log just before an action and inspect only the requests that follow it,
 * through `requestsSince`.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.PushManager;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The app settings are kept and acted on: push switches, night mode, the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppSetTest {

    @After
    public void noPushId() {
        // `Utility.tmid` is static, so without this reset a registration id set by one test would
        // carry into the next.
        Utility.tmid = null;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Host.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * The argument is a request count taken just before an action, so only requests caused by that
     * action are returned and startup traffic is ignored.
     */
    private static List<String> requestsSince(int n) {
        List<String> all = BackendServer.requests();
        return all.subList(n, all.size());
    }

    @Test
    public void newsPushSwitchIsKeptAndSentToThePushServer() {
        Host.startApp();
        // the push service's registration id (its stand-in hands out none)
        Utility.tmid = "push-id-1";
        AccountSetActivity settings = open(AccountSetActivity.class);
        settings.findViewById(R.id.newsPushInfo).performClick();
        // `Host.follow` waits up to 5000 ms for the settings screen to start the push screen and
        // returns it.
        PushSetActivity push = Host.follow(settings, PushSetActivity.class, 5000);
        assertTrue(Util.isOpenPush);

        int n = BackendServer.requests().size();
        push.findViewById(R.id.newsSplitbutton).performClick();
        // Index 0 of the stored push flags belongs to the news switch; the notice switch tested
        // below uses index 1.
        assertFalse(SharedPreferencesManager.readNewsPushFlag(push, 0));
        Host.waitFor("the push server", 5000, () -> requestsSince(n).toString().contains("push.example/register/news"));
        // The request list is given as the failure message so a failing check shows every request
        // sent after the click.
        assertTrue(requestsSince(n).toString(), requestsSince(n).toString().contains("pushbadge=disabled"));

        // The static flag is forced back on before the push screen reopens, so a false value
        // afterwards can only come from the stored switch.
        Util.isOpenPush = true;
        open(PushSetActivity.class);
        assertFalse(Util.isOpenPush);
    }

    @Test
    public void pushSwitchOfflineKeepsTheStoredState() {
        Host.startApp();
        Utility.tmid = "push-id-1";
        PushSetActivity push = open(PushSetActivity.class);
        ConnectivityManager cm = (ConnectivityManager) push.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the click should only show the
        // network toast and leave the stored flag, the static flag and the request log as they
        // were.
        shadowOf(cm).setActiveNetworkInfo(null);
        int n = BackendServer.requests().size();
        push.findViewById(R.id.newsSplitbutton).performClick();
        assertEquals(push.getString(R.string.networkInfo), ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesManager.readNewsPushFlag(push, 0));
        assertTrue(Util.isOpenPush);
        assertFalse(requestsSince(n).toString().contains("push.example/register"));
    }

    @Test
    public void noticePushSwitchTurnsBackWhenThePushServerFailsAndLeavesNoThread() throws Exception {
        Host.startApp();
        Utility.tmid = "push-id-1";
        PushSetActivity push = open(PushSetActivity.class);
        assertTrue(PushManager.isOpenPush_NOTICE);
        // the push server can't be reached
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so proxied HTTP requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            push.findViewById(R.id.reportSplitbutton).performClick();
            // The switch turns off at once on the click and is only expected to turn back on after
            // the failed request, which is why the test checks both states in this order.
            assertFalse(PushManager.isOpenPush_NOTICE);
            Host.waitFor("the switch turned back", 10000, () -> PushManager.isOpenPush_NOTICE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertTrue(SharedPreferencesManager.readNewsPushFlag(push, 1));
        // Every live thread with a `PushManager` frame in its stack gets up to 5 s to end, and the
        // test fails if any of them is still alive after that.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains(PushManager.class.getName())) {
                t.getKey().join(5000);
                assertFalse(t.getKey().getName() + " still runs", t.getKey().isAlive());
            }
        }
    }

    @Test
    public void nightModeIsKeptAndRestylesTheSettings() {
        Host.startApp();
        OtherSetActivity other = open(OtherSetActivity.class);
        other.findViewById(R.id.nightModeBtn).performClick();
        assertTrue(ThemeUtils.getMode(other));
        AccountSetActivity settings = open(AccountSetActivity.class);
        // Colour index 5 is compared with the night value; the cast assumes the main layout's
        // background is a plain `ColorDrawable`.
        assertEquals(ThemeUtils.getColor(settings, 5, true),
                ((ColorDrawable) settings.findViewById(R.id.mainLayout).getBackground()).getColor());
        // the top bars of the watchlist and of the login page turn night too
        for (Class<? extends android.app.Activity> screen : List.of(OptionalShareActivity.class, LoginMobActivity.class)) {
            assertEquals(R.drawable.night_navi_bar_background,
                    shadowOf(open(screen).findViewById(R.id.topbar).getBackground()).getCreatedFromResId());
        }

        other.findViewById(R.id.nightModeBtn).performClick();
        assertFalse(ThemeUtils.getMode(other));
        settings = open(AccountSetActivity.class);
        assertEquals(ThemeUtils.getColor(settings, 5, false),
                ((ColorDrawable) settings.findViewById(R.id.mainLayout).getBackground()).getColor());
    }

    @Test
    public void widgetRefreshTimeShowsItsLabel() {
        Host.startApp();
        // The interval is in milliseconds: 30000 is labelled 30秒 and 0 is labelled 不刷新.
        Util.widgetRefreshTime = 30 * 1000;
        OtherSetActivity other = open(OtherSetActivity.class);
        assertEquals("30秒", ((TextView) other.findViewById(R.id.widgetTimeValue)).getText().toString());
        Util.widgetRefreshTime = 0;
        other = open(OtherSetActivity.class);
        assertEquals("不刷新", ((TextView) other.findViewById(R.id.widgetTimeValue)).getText().toString());
        // an interval without a label of its own shows the default
        Util.widgetRefreshTime = 7 * 1000;
        other = open(OtherSetActivity.class);
        assertEquals("15秒", ((TextView) other.findViewById(R.id.widgetTimeValue)).getText().toString());
        // This puts back the 15-second value whose label the unlisted 7-second interval fell back
        // to, so later tests start from that value.
        Util.widgetRefreshTime = 15 * 1000;
    }

    @Test
    public void clearingTheCacheEmptiesTheRecentList() throws Exception {
        Host.startApp();
        Utility.addStockRecent("600000", Utility.getInstance().stockRecent, false);
        // half a megabyte of cached voice files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (FileOutputStream out = new FileOutputStream(FileUtils.getVoiceFileCache("http://news.example/a.amr"))) {
            // 512 × 1024 = 524288 bytes, which is half of 1048576, so the cache should read 0.5M.
            out.write(new byte[512 * 1024]);
        }
        MobileSetActivity mine = open(MobileSetActivity.class);
        TextView size = (TextView) mine.findViewById(R.id.huancunsize);
        assertEquals("0.5M", size.getText().toString());
        mine.findViewById(R.id.qingli_huancun1).performClick();
        // Clearing only runs after the confirmation dialog's positive button, and it finishes
        // asynchronously, so the size label is polled until it reads 0M.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the cleared cache", 5000, () -> "0M".equals(size.getText().toString()));
        assertTrue(Utility.getInstance().stockRecent.isEmpty());
    }

    /** The settings screen shows the cache (recent list, cached images) in megabytes: 1 MB of images and a few bytes is 1.0M. */
    @Test
    public void cacheSizeIsShownInMegabytes() throws Exception {
        Host.startApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utility.addStockRecent("600000", Utility.getInstance().stockRecent, false);
        File images = new File(FileUtils.getRootDir(), "images");
        images.mkdirs();
        // 1024 × 1024 bytes is exactly 1 MB, and the few bytes of the recent list do not change
        // the one-decimal figure, so the label reads 1.0M.
        Files.write(new File(images, "chart.png").toPath(), new byte[1024 * 1024]);
        AccountSetActivity settings = open(AccountSetActivity.class);
        assertEquals("1.0M", ((TextView) settings.findViewById(R.id.huancun_size)).getText().toString());
    }

    @Test
    public void minePushSwitchTurnsPushOffAndOnAgain() {
        Host.startApp();
        Utility.tmid = "push-id-1";
        MobileSetActivity mine = open(MobileSetActivity.class);
        assertTrue(Util.isOpenPush);
        int n = BackendServer.requests().size();
        mine.findViewById(R.id.push_onoff).performClick();
        assertFalse(Util.isOpenPush);
        assertFalse(SharedPreferencesManager.readNewsPushFlag(mine, 0));
        // The switch image should change to the off drawable along with the flags.
        assertEquals(R.drawable.mine_slip_off, shadowOf(((android.widget.ImageView) mine.findViewById(R.id.push_onoff)).getDrawable()).getCreatedFromResId());
        Host.waitFor("the push server", 5000, () -> requestsSince(n).toString().contains("pushbadge=disabled"));
        mine.findViewById(R.id.push_onoff).performClick();
        // A second tap should store the news flag as on again.
        assertTrue(SharedPreferencesManager.readNewsPushFlag(mine, 0));
    }
}
