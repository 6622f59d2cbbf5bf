/*
 * Walks the about and more screens after Host.startApp, which fetches and stores update data the
 * update check reads. open launches a screen with a plain Intent unless one is given, and next
 * turns the recorded Intent into a class name or null. Static Utility fields are global for the
 * run, so tests that change them set a known value first or restore it in finally. The ranking
 * test logs in through SettingsAccountTest.logIn and follows one Intent through several
 * risk-notice openings.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About and more: update check, version notes, guide, message centre, app downloads, risk notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    /**
     * A null Intent becomes a plain one aimed at the screen, enough for screens that need no
     * extras.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Host.launch(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent);
    }

    /**
     * Null when nothing was started, so a failing assert reports null instead of throwing.
     */
    private static String next(android.app.Activity from) {
        Intent i = Host.nextStarted(from);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void aboutScreenChecksForUpdatesAndOpensItsPages() {
        Host.startApp();
        AboutActivity about = open(AboutActivity.class, null);
        // the update the start fetched is the app's own version
        about.findViewById(R.id.ruanjian_shengji_parent).performClick();
        // Idling lets the check finish and show its dialog before the latest one is read.
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Startup stored the running version as the latest, so the check reports no update.
        assertEquals("您现在使用的客户端已经是最新版本", shadowOf(dialog).getMessage().toString());

        about.findViewById(R.id.banben_shuoming_parent).performClick();
        Intent version = Host.nextStarted(about);
        assertEquals(VersionExplainActivity.class.getName(), version.getComponent().getClassName());
        VersionExplainActivity notes = open(VersionExplainActivity.class, version);
        // The notes screen shows the name held in Utility.VERSIONNAME, which
        // newerMinorVersionIsOfferedOverATwoDigitPatch changes and restores.
        assertEquals(Utility.VERSIONNAME, ((TextView) notes.findViewById(R.id.versionName)).getText().toString());
        about.findViewById(R.id.xinshou_zhiyin_parent).performClick();
        assertEquals(NewbieGuideActivity.class.getName(), next(about));
        about.findViewById(R.id.wenti_fankui_parent).performClick();
        assertEquals(ProblemActivity.class.getName(), next(about));
    }

    @Test
    public void guideShowsItsPagesAndCloses() {
        Host.startApp();
        NewbieGuideActivity guide = open(NewbieGuideActivity.class, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The guide has four pages; the button is tapped after moving to the last, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        Host.idle();
        guide.findViewById(R.id.tybtn).performClick();
        // reopened (not the first start): the button only closes the guide
        assertTrue(guide.isFinishing());
    }

    @Test
    public void messageCentreOpensThePushHistory() {
        Host.startApp();
        MessageCenterActivity messages = open(MessageCenterActivity.class, null);
        messages.findViewById(R.id.historyPushText).performClick();
        assertEquals(LishiTuisongActivity.class.getName(), next(messages));
        // The back button only finishes the screen.
        messages.findViewById(R.id.back).performClick();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void companyAboutPageLoadsAndGoesBackToTheWatchlist() {
        Host.startApp();
        // isbackfromabout is static and outlives each test, so it is set before opening to make
        // the back target the one asserted below.
        Utility.isbackfromabout = false;
        CAboutActivity about = open(CAboutActivity.class, null);
        assertEquals("http://test.wiapi.example/resource/about.html",
                shadowOf((WebView) about.findViewById(R.id.htmlView)).getLastLoadedUrl());
        about.findViewById(R.id.btback).performClick();
        assertEquals(GridActivity.class.getName(), next(about));
        assertTrue(about.isFinishing());
    }

    @Test
    public void appDownloadPageLoadsAndInterceptsApkLinks() {
        Host.startApp();
        TalriliaApksActivity apps = open(TalriliaApksActivity.class, null);
        WebView web = (WebView) apps.findViewById(R.id.webView);
        // homePage() is what the WebView loads first.
        assertEquals(apps.homePage(), shadowOf(web).getLastLoadedUrl());
        // Only the apk link is taken over, returning true and starting a download with a dialog;
        // other links stay in the WebView.
        assertFalse(apps.intercept("http://m.portal.example/3g/other.php"));
        assertTrue(apps.intercept("http://m.portal.example/apk/metal.apk?start=com.talrilia.metal"));
        // the download ends in this test, so its reply does not reach the next one
        Dialog download = ShadowDialog.getLatestDialog();
        // Waiting for the dialog to close keeps the download's reply within this test.
        Host.waitFor("the download", () -> !download.isShowing());
    }

    @Test
    public void riskNoticeAgreeSubscribesToAFreeStrategyOfTheRanking() {
        Host.startApp();
        // Subscribing needs a logged-in user; this logs in through the real form.
        SettingsAccountTest.logIn("testuser", "test1234");
        // the hot strategies, best first; the free one has its own subscribe button
        CRankingActivtiy ranking = open(CRankingActivtiy.class, null);
        final android.widget.ListView list = (android.widget.ListView) ranking.findViewById(R.id.rankingList);
        // Three strategies come back; row 0 is checked through the adapter item, row 2 through its
        // built view, the free one.
        Host.waitFor("the hot strategies", () -> list.getAdapter().getCount() == 3);
        assertEquals("稳健成长策略", ((CLCSEntry) list.getAdapter().getItem(0)).getStrategy_name());
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals("红利轮动策略", ((TextView) row.findViewById(R.id.freeName)).getText().toString());
        row.findViewById(R.id.freeOrder).performClick();
        // follow waits up to 5000 ms for the introduction screen to be started.
        StrategyintroductionWebActivity intro = Host.follow(ranking, StrategyintroductionWebActivity.class, 5000);
        intro.findViewById(R.id.strategyOrder).performClick();
        // The same Intent is used for all three openings of the risk notice below.
        Intent intent = Host.nextStarted(intro);
        RiskTipActivtiy risk = open(RiskTipActivtiy.class, intent);
        assertNotNull(shadowOf((WebView) risk.findViewById(R.id.webview)).getLastLoadedUrl());
        risk.findViewById(R.id.agreebt).performClick();
        // The reply may take up to 10 seconds; String.valueOf keeps the check from failing on null
        // while no toast exists.
        Host.waitFor("the subscription", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("成功"));
        assertEquals("该策略订阅成功", ShadowToast.getTextOfLatestToast());

        // subscribed now: agreeing again is refused
        risk = open(RiskTipActivtiy.class, intent);
        risk.findViewById(R.id.agreebt).performClick();
        assertEquals("该策略已经订阅过", ShadowToast.getTextOfLatestToast());
        assertTrue(risk.isFinishing());

        // a priced strategy is not subscribed for free
        open(RiskTipActivtiy.class, intent.putExtra("strategyId", "31")).findViewById(R.id.agreebt).performClick();
        Host.waitFor("the refusal", 10000, () -> "该策略订阅失败，该策略需付费订购".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A newer minor release (1.1) is offered over a two-digit patch number (1.0.10 installed). */
    @Test
    public void newerMinorVersionIsOfferedOverATwoDigitPatch() {
        Host.startApp();
        android.content.SharedPreferences update = RuntimeEnvironment.getApplication()
                .getSharedPreferences("talrilia_softupdate", android.content.Context.MODE_PRIVATE);
        // Waiting until startup has written softupdate keeps it from overwriting the value written
        // next.
        Host.waitFor("the stored update data", 10000, () -> !"null".equals(update.getString("softupdate", "null")));
        // Fields are joined by $|; the first is the offered version, 1.1.
        update.edit().putString("softupdate",
                "1.1$|版本1.1更新说明$|http://download.talrilia.example/apk/talrilia_1.1.apk$|1.1$|talrilia").commit();
        String installed = Utility.VERSIONNAME;
        // With 1.0.10 installed, 1.1 must count as newer: the minor part 1 beats 0 before the
        // two-digit patch 10 is reached.
        Utility.VERSIONNAME = "1.0.10";
        try {
            AboutActivity about = open(AboutActivity.class, null);
            about.findViewById(R.id.ruanjian_shengji_parent).performClick();
            Host.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's message is the offered version, and its positive button offers the
            // upgrade.
            assertEquals("1.1", shadowOf(dialog).getMessage().toString());
            assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            // Restored in finally so a failed assert does not leave a false version for later
            // tests.
            Utility.VERSIONNAME = installed;
        }
    }
}
