/*
 * Covers the account screen's user row, logout and share-account binding, reaching screens by
 * following recorded Intents or launching them with plain ones. Views are found through the
 * window's decor view, and dialogs are confirmed through the latest AlertDialog. Login state lives
 * in static Utility fields and in stored preferences, so logout is checked in both. logIn is
 * public because SettingsAboutTest logs in with it before subscribing to a strategy.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.stock.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screens: the user's data, logout, and the share-account binding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    /** Logs in through the app's login form with an account the server knows. */
    public static void logIn(String name, String password) {
        // Logs in like a user: fills both fields, taps login and waits up to 10 seconds for the
        // login screen to finish, then asserts Utility records a login.
        LoginActivity login = Host.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.name)).setText(name);
        EditText field = (EditText) login.findViewById(R.id.password);
        field.setText(password);
        // Focus is left on the password field, as typing into it would leave it, before the login
        // button is clicked.
        shadowOf(login).setCurrentFocus(field);
        login.findViewById(R.id.btnlogin).performClick();
        Host.waitFor("the login", 10000, login::isFinishing);
        assertTrue(Utility.isLogin());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the latest dialog and idles so the action it starts completes
     * before the caller asserts.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void accountScreenShowsTheUserAndLogsOut() {
        // userinfo is static, so it is cleared first so that no earlier login leaks into this
        // test.
        Utility.userinfo = null;
        MainActivity main = Host.startApp();
        logIn("testuser", "test1234");
        // More leads to MobileSetActivity, and its avatar to the account screen; follow waits up
        // to 5000 ms for each.
        main.findViewById(R.id.btnmore).performClick();
        MobileSetActivity mine = Host.follow(main, MobileSetActivity.class, 5000);
        mine.findViewById(R.id.avatar).performClick();
        ZhanghaoShezhiActivity account = Host.follow(mine, ZhanghaoShezhiActivity.class, 5000);
        View root = account.getWindow().getDecorView();
        assertEquals("testuser", text(root, R.id.uNameTv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.logoutIv).getVisibility());

        root.findViewById(R.id.logoutIv).performClick();
        assertEquals(account.getString(R.string.loginout_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        // Logout clears the static userinfo, resets the name row, hides the logout button, and
        // empties the stored token and user id.
        assertNull(Utility.userinfo);
        assertEquals("未登录（同步自选股）", text(root, R.id.uNameTv));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.logoutIv).getVisibility());
        SharedPreferencesManager saved = new SharedPreferencesManager();
        saved.readSharedPreferences("user_info");
        assertEquals("", saved.getUserToken());
        assertEquals(0L, saved.getUserID());

        // logged out, the name row leads to the login screen
        root.findViewById(R.id.talriliaLoginLayout).performClick();
        assertEquals(LoginMobActivity.class.getName(), Host.nextStarted(account).getComponent().getClassName());
        // The login row leaves loginType at 2, the value the share path also sets.
        assertEquals(2, Utility.loginType);
    }

    @Test
    public void shareAccountsBindAndUnbind() {
        Host.startApp();
        ZhanghaoShezhiActivity account = Host.launch(ZhanghaoShezhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhanghaoShezhiActivity.class));
        View root = account.getWindow().getDecorView();
        // No Weibo token is stored yet, so the row offers binding.
        assertEquals("绑定", text(root, R.id.sinaBindTv));
        // not bound: 绑定 opens the Weibo sign-in for that account type
        root.findViewById(R.id.sinaBindTv).performClick();
        Intent signIn = Host.nextStarted(account);
        assertEquals(WeiboShareLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // Type 0 marks this sign-in for that account; the Tencent button below passes type 1.
        assertEquals(0, signIn.getIntExtra("type", -1));

        // Tencent 绑定 on the share-account screen opens the same sign-in, which signs no one in
        ShareAccountSetActivity share = Host.launch(ShareAccountSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareAccountSetActivity.class));
        Button tencent = (Button) share.findViewById(R.id.tencentBtn);
        assertEquals("绑定", tencent.getText().toString());
        tencent.performClick();
        ShadowActivity.IntentForResult txSignIn = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(WeiboShareLoginActivity.class.getName(), txSignIn.intent.getComponent().getClassName());
        assertEquals(1, txSignIn.intent.getIntExtra("type", -1));
        // Started for a result with request code 1, so the screen can act on the sign-in's answer.
        assertEquals(1, txSignIn.requestCode);
        // A cancelled result leaves the button unchanged: nothing was bound.
        shadowOf(share).receiveResult(txSignIn.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("绑定", tencent.getText().toString());

        // an account bound before: the account screen shows the binding, and 解绑 ends it
        SharedPreferencesManager.writeWeiboShare(share, SharedPreferencesManager.SP_TENCENT, "tx-token-1");
        account = Host.launch(ZhanghaoShezhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhanghaoShezhiActivity.class));
        root = account.getWindow().getDecorView();
        assertEquals("解绑", text(root, R.id.txBindTv));
        root.findViewById(R.id.txBindTv).performClick();
        assertEquals("确定要注销腾讯微博帐号吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the unbind resets the row and removes the stored token; isHaveToken with type
        // 1 checks the Tencent account.
        confirm();
        assertEquals("绑定", text(root, R.id.txBindTv));
        assertTrue(!SharedPreferencesManager.isHaveToken(account, 1));
    }
}
