package com.talrilia.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.apkdownload.ApkDownloadService;
import com.talrilia.mobile.stock.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import standin.CoreData;

/** The update check offers a newer version and downloads its APK; the news app's APK downloads in the background. */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateTest {

    @After
    public void noUpdate() {
        CoreData.latestVersion = "1.0";
    }

    /** The data service stores what the backend says about the latest version (as on binding at the first start). */
    private static String storedUpdate() {
        Host.start();
        Host.waitFor("the stored update data", 10000, () -> !"null".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("talrilia_softupdate", Context.MODE_PRIVATE).getString("softupdate", "null")));
        return RuntimeEnvironment.getApplication().getSharedPreferences("talrilia_softupdate", Context.MODE_PRIVATE)
                .getString("softupdate", "null");
    }

    private static AlertDialog updateDialog() {
        Splash splash = Host.launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        Host.waitFor("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloadedAndInstalled() throws Exception {
        CoreData.latestVersion = "2.0";
        assertTrue(storedUpdate().startsWith("2.0$|"));
        AlertDialog dialog = updateDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the download ends in the system installer, with the file the backend sent
        final Intent[] install = new Intent[1];
        Host.waitFor("the installer", 20000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            install[0] = next;
            return next != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("talrilia_2.0.apk", apk.getName());
        assertArrayEquals(downloadedBytes("talrilia_2.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** A slow download server does not hold the screen: the progress dialog opens at once and gets the size later. */
    @Test
    public void aSlowDownloadServerLeavesTheScreenFree() throws Exception {
        CoreData.latestVersion = "3.0";
        storedUpdate();
        byte[] apk = downloadedBytes("talrilia_3.0.apk");
        BackendServer.on("download.talrilia.example", "/apk/talrilia_3.0.apk", req -> {
            Thread.sleep(4000);
            return BackendServer.Reply.bytes(apk);
        });
        AlertDialog dialog = updateDialog();
        long start = System.currentTimeMillis();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(System.currentTimeMillis() - start < 2000);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Host.waitFor("the download", 20000, () -> !progress.isShowing());
        assertEquals((apk.length + 1023) / 1024, progress.getMax());
    }

    /** "不再提示" remembers the version, so the next start goes on to the home screen without asking. */
    @Test
    public void declinedVersionIsNotOfferedAgain() {
        CoreData.latestVersion = "2.0";
        storedUpdate();
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        ShadowAlertDialog.reset();
        Splash again = Host.launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        MainActivity main = Host.follow(again, MainActivity.class, 20000);
        assertNotNull(main);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || !"提示".equals(String.valueOf(shadowOf(latest).getTitle())));
    }

    /** The same version as the app's is no update. */
    @Test
    public void sameVersionIsNoUpdate() {
        storedUpdate();
        Splash splash = Host.launch(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
        assertNotNull(Host.follow(splash, MainActivity.class, 20000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The news app's APK is downloaded by the download service, which then opens the installer. */
    @Test
    public void downloadServiceDownloadsTheNewsApp() throws Exception {
        Host.start();
        ApkDownloadService service = Host.bindable(ApkDownloadService.class);
        service.startDownloadApk(service);
        assertTrue(ApkDownloadService.isDownloadingAPK);
        final Intent[] install = new Intent[1];
        Host.waitFor("the installer", 20000, () -> {
            install[0] = shadowOf(service).getNextStartedActivity();
            return install[0] != null;
        });
        Uri uri = install[0].getData();
        String url = service.getString(R.string.news_app_url);
        assertEquals(url.substring(url.lastIndexOf('/') + 1), new File(uri.getPath()).getName());
        assertArrayEquals(downloadedBytes("talrilia_news.apk"), Files.readAllBytes(new File(uri.getPath()).toPath()));
        Host.idle();
        assertNull(shadowOf(service).getNextStartedActivity()); // the installer opens once, for the whole file
        assertTrue(!ApkDownloadService.isDownloadingAPK);
    }

    /** Versions compare part by part: 2.0 is newer than 1.10, so the settings' update check offers it. */
    @Test
    public void settingsOfferANewerVersionWhosePartsHaveFewerDigits() {
        CoreData.latestVersion = "2.0";
        storedUpdate();
        String own = Utility.VERSIONNAME;
        Utility.VERSIONNAME = "1.10";
        try {
            AccountSetActivity settings = Host.launch(AccountSetActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AccountSetActivity.class));
            settings.findViewById(R.id.softUpdate).performClick();
            Host.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            Utility.VERSIONNAME = own;
        }
    }

    /** What the backend serves for an APK name, fetched the way a client would. */
    private static byte[] downloadedBytes(String name) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://download.talrilia.example/apk/" + name).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
