/*
 * Tests for logging in and for checking a saved login. No browser runs the H5 page. Instead,
 * submitLoginPage reads the URL the login screen's WebView loaded, fetches that page with
 * HttpURLConnection and posts its form to the login address. It returns the redirect or the page's
 * alert, which the tests hand to the WebView's clients so the screen reacts as it would to the
 * page. The saved-login tests write the "user_info" preferences through save, then send
 * MainActivity through backToTheFront, which makes the app ask the server again. Login state is
 * held in the statics Utility.userinfo and Utility.isActive.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.market.MarketNewActivity;
import com.talrilia.mobile.stock.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Login through the H5 page and the older form, and the check of a saved login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginTest {

    /**
     * These statics outlive a test; without clearing them, a login from one test would make
     * isLogin true in the next.
     */
    @Before
    public void loggedOut() {
        Utility.userinfo = null;
        Utility.isActive = false;
    }

    /** The "mine" tab's 登录 opens the H5 login page; the user and password the server knows log in. */
    @Test
    public void loginThroughTheH5PageKeepsTheUser() throws Exception {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.btnmore).performClick();
        MobileSetActivity mine = Host.follow(main, MobileSetActivity.class, 5000);
        mine.findViewById(R.id.mine_login).performClick();
        LoginMobActivity login = Host.follow(mine, LoginMobActivity.class, 5000);

        // The right password gets a 302 whose Location carries the login back to the app.
        String[] reply = submitLoginPage(login, "testuser", "test1234");
        assertEquals("302", reply[0]);
        WebView web = (WebView) login.findViewById(R.id.webview);
        // Passing that Location to the WebView client's shouldOverrideUrlLoading is how the screen
        // receives the login, as a redirect in the page would deliver it. Host.idle then runs the
        // work that follows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, reply[1]);
        Host.idle();

        assertTrue(Utility.isLogin());
        assertEquals("testuser", Utility.userinfo.getUsername());
        assertEquals("9001", Utility.userinfo.getUserid());
        assertTrue(Utility.userinfo.getAvatarUrl().endsWith("-150.jpg"));
        assertTrue(login.isFinishing());
        // Reads back what the screen saved under "user_info", the same name save writes to.
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals(9001L, saved.getUserID());
        assertEquals(Utility.userinfo.getUsertoken(), saved.getUserToken());
        assertFalse(saved.getSnapCookie().isEmpty());

        // A freshly launched mine screen must show the stored user's name.
        mine = Host.launch(MobileSetActivity.class, new Intent(main, MobileSetActivity.class));
        assertEquals("testuser", ((TextView) mine.findViewById(R.id.acount_name)).getText().toString());
    }

    /** A wrong password: the page's alert, the server's reason, shows in the login screen's dialog. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Host.startApp();
        LoginMobActivity login = Host.launch(LoginMobActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMobActivity.class));
        String[] reply = submitLoginPage(login, "testuser", "wrong");
        // A wrong password gets 200 with the page again. Its script holds alert('...') with the
        // reason, and the regex captures the text up to the closing quote.
        assertEquals("200", reply[0]);
        Matcher alert = Pattern.compile("alert\\('([^']*)'\\)").matcher(reply[2]);
        assertTrue(reply[2], alert.find());

        WebView web = (WebView) login.findViewById(R.id.webview);
        // Calls onJsAlert as the page's script would in a browser; the JsResult is null here, and
        // the dialog must show the server's text.
        shadowOf(web).getWebChromeClient().onJsAlert(web, reply[1], alert.group(1), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户名或密码错误", shadowOf(dialog).getMessage().toString());
        assertNull(Utility.userinfo);
    }

    /**
     * The older form (LoginActivity) has the common menu, refuses empty fields, then logs in and keeps
     * the login it typed.
     */
    @Test
    public void loginActivityRefusesEmptyFieldsThenLogsIn() {
        Host.startApp();
        LoginActivity login = Host.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btnzj).performClick();
        // The common menu's btnzj button opens MarketNewActivity.
        assertEquals(MarketNewActivity.class.getName(), Host.nextStarted(login).getComponent().getClassName());
        EditText name = (EditText) login.findViewById(R.id.name);
        EditText password = (EditText) login.findViewById(R.id.password);
        // With both fields empty the name is checked first; once a name is typed, the password
        // check gives its own toast.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(login.getString(R.string.msg_login_username_null), ShadowToast.getTextOfLatestToast());
        name.setText("testuser");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(login.getString(R.string.msg_login_password_null), ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        shadowOf(login).setCurrentFocus(password);
        login.findViewById(R.id.btnlogin).performClick();
        // The refusal comes from the server, so the test waits up to 10 s for its toast.
        Host.waitFor("the refusal", 10000, () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Utility.userinfo);

        password.setText("test1234");
        login.findViewById(R.id.btnlogin).performClick();
        // A good login finishes the screen; this older form also stores the typed name and
        // password.
        Host.waitFor("the login", 10000, login::isFinishing);
        assertTrue(Utility.isLogin());
        assertEquals("9001", Utility.userinfo.getUserid());
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals("testuser", saved.getUserName());
        assertEquals("test1234", saved.getPassword());
    }

    /**
     * A saved login (token and cookies) is restored at start and checked with the server when the app
     * comes back to the front.
     */
    @Test
    public void savedLoginIsCheckedAgain() throws Exception {
        // Only Host.start here, so the login can be saved before MainActivity starts and restores
        // it.
        Host.start();
        // an earlier session's login, as the H5 page handed it to the login screen
        String to = fetch("http://account.example/h5/login.aspx",
                "gourl=http%3A%2F%2Fmobile.example%2Fstock.html&username=testuser&password=test1234")[1];
        // The redirect's token, snapcookie and statecookie query parameters are what the login
        // screen saves.
        Uri done = Uri.parse(to);
        save("testuser", "", 9001L, done.getQueryParameter("token"), done.getQueryParameter("snapcookie"),
                done.getQueryParameter("statecookie"));
        MainActivity main = Host.startApp();
        assertTrue(Utility.isLogin());
        // The restored login has no avatar address ending in -150.jpg; that address appears only
        // after the check has answered.
        assertFalse(String.valueOf(Utility.userinfo.getAvatarUrl()).endsWith("-150.jpg"));

        // Coming back to the front sends a request to refreshlogin.aspx; the changed avatar
        // address shows its answer has been applied.
        backToTheFront(main);
        Host.waitFor("the login check", 10000, () -> Utility.userinfo != null
                && String.valueOf(Utility.userinfo.getAvatarUrl()).endsWith("-150.jpg"));
        assertTrue(BackendServer.requests().toString().contains("account.example/api/refreshlogin.aspx"));
        assertTrue(Utility.isLogin());
        assertTrue(Utility.userinfo.getAvatarUrl().endsWith("-150.jpg"));
    }

    /** A saved name and password: a good one logs in when checked, a changed password ends the login. */
    @Test
    public void savedPasswordLoginIsCheckedAgain() {
        // Only a name and password, with id 0 and empty token and cookies: nothing is restored at
        // start, and the login happens at the check.
        save("testuser", "test1234", 0L, "", "", "");
        MainActivity main = Host.startApp();
        assertNull(Utility.userinfo);
        backToTheFront(main);
        Host.waitFor("the login check", 10000, Utility::isLogin);
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals(Utility.userinfo.getUsertoken(), saved.getUserToken());

        // Changing the saved password makes the next check fail: userinfo goes null and the saved
        // name and password are emptied.
        save("testuser", "changed", 0L, "", "", "");
        backToTheFront(main);
        Host.waitFor("the refused check", 10000, () -> Utility.userinfo == null);
        saved.readSharedPreferences("user_info");
        assertEquals("", saved.getUserName());
        assertEquals("", saved.getPassword());
    }

    /** The app goes to the background and comes back to the home screen. */
    private static void backToTheFront(MainActivity main) {
        // With an empty process list, the stop must leave Utility.isActive false, which is checked
        // before the restart.
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // no process of the app is in the foreground any more
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        // Drives the lifecycle callbacks directly, in Android's order: pause, stop, restart,
        // start, resume. Host.idle then runs what resume posted.
        Instrumentation i = new Instrumentation();
        i.callActivityOnPause(main);
        i.callActivityOnStop(main);
        assertFalse(Utility.isActive);
        i.callActivityOnRestart(main);
        i.callActivityOnStart(main);
        i.callActivityOnResume(main);
        Host.idle();
    }

    /** Saves a login as the login screens do. */
    private static void save(String name, String password, long id, String token, String snap, String state) {
        ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
        SharedPreferencesManager m = new SharedPreferencesManager();
        m.setUserName(name);
        m.setPassword(password);
        m.setUserID(id);
        m.setUserToken(token);
        m.setSnapCookie(snap);
        m.setStateCookie(state);
        // All six values go under "user_info", the name the app and the tests read back.
        m.writeSharedPreferences("user_info");
    }

    /**
     * The browser's part, which the WebView doesn't play here: it opens the page the login screen
     * loaded (the stand-in serves plain http) and sends its form. Returns the status, the address
     * (the redirect, or the page) and the page's text.
     */
    public static String[] submitLoginPage(LoginMobActivity login, String name, String password) throws Exception {
        WebView web = (WebView) login.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl().replaceFirst("^https:", "http:");
        // The form's hidden gourl value is taken from the fetched page and posted back unchanged.
        Matcher gourl = Pattern.compile("name=\"gourl\" value=\"([^\"]*)\"").matcher(fetch(page, null)[2]);
        assertTrue(gourl.find());
        // gourl is encoded as UTF-8 but name and password as GBK. URLEncoder's output is ASCII, so
        // writing it as ISO-8859-1 below keeps every byte.
        String form = "gourl=" + URLEncoder.encode(gourl.group(1), "UTF-8") + "&username=" + URLEncoder.encode(name, "GBK")
                + "&password=" + URLEncoder.encode(password, "GBK");
        String[] reply = fetch("http://account.example/h5/login.aspx", form);
        // No Location means no redirect; the page's own address fills the slot, so callers always
        // have a URL to pass to onJsAlert.
        if (reply[1] == null) {
            reply[1] = page;
        }
        assertNotNull(reply[2]);
        return reply;
    }

    private static String[] fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302's Location, which holds the login, can be read.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        int status = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on status 400 and above, so only success and redirect replies
        // return here.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        // Returns the status as text, the Location header or null, and the body decoded as UTF-8.
        return new String[] {String.valueOf(status), c.getHeaderField("Location"), body.toString("UTF-8")};
    }
}
