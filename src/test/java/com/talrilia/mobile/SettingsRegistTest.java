/*
 * Tests for registration from the login form. openRegistration starts the app, opens LoginActivity
 * and follows its register button to RegistActivity. regist fills name, mobile and email, sends
 * the form and returns the first toast that appears, which carries the server's answer. After a
 * success the password arrives only by text message, read through SettingsAccounts.lastSmsTo, and
 * must then log in through SettingsAccountTest.logIn.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SettingsAccounts;

/** Registration from the login form's 注册 button, and the fields the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRegistTest {

    private static RegistActivity openRegistration() {
        Host.startApp();
        LoginActivity login = Host.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btnregister).performClick();
        return Host.follow(login, RegistActivity.class, 5000);
    }

    /** Fills the form, sends it and waits for the server's answer (the toast it shows). */
    public static String regist(RegistActivity regist, String name, String mobile, String email) {
        ((EditText) regist.findViewById(R.id.editname)).setText(name);
        ((EditText) regist.findViewById(R.id.editcellphone)).setText(mobile);
        EditText mail = (EditText) regist.findViewById(R.id.editemail);
        mail.setText(email);
        // The email field gets focus, as the last field typed into, before the send.
        shadowOf(regist).setCurrentFocus(mail);
        // Cleared so the wait below ends only on this send's toast; otherwise the previous call's
        // toast would end it at once.
        ShadowToast.reset();
        regist.findViewById(R.id.btnregist).performClick();
        Host.waitFor("the server's answer", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredAccountLogsInWithThePasswordSent() {
        RegistActivity regist = openRegistration();
        assertEquals("注册成功，已经将密码发送到指定手机", regist(regist, "新用户甲", "13912345678", "jia@example.com"));
        assertTrue(regist.isFinishing());
        assertTrue(Util.isRegist);

        String sms = SettingsAccounts.lastSmsTo("13912345678");
        assertNotNull(sms);
        // The digits after "密码：" in the message are the new account's password.
        Matcher password = Pattern.compile("密码：(\\d+)").matcher(sms);
        assertTrue(sms, password.find());
        SettingsAccountTest.logIn("新用户甲", password.group(1));
        assertEquals("新用户甲", Utility.userinfo.getUsername());
    }

    @Test
    public void emptyOrInvalidFieldsAreRefusedWithTheServersReason() {
        RegistActivity regist = openRegistration();
        // One screen is reused for every case; each refusal leaves it open, and no message goes to
        // the number used.
        assertEquals("用户名不能为空", regist(regist, "", "13900000001", "a@example.com"));
        assertEquals("手机号格式不正确", regist(regist, "someone", "1390000", "a@example.com"));
        assertEquals("邮箱不能为空", regist(regist, "someone", "13900000001", ""));
        assertEquals("邮箱格式不正确", regist(regist, "someone", "13900000001", "a.example.com"));
        assertEquals("该用户名已被注册", regist(regist, "testuser", "13900000001", "a@example.com"));
        assertFalse(regist.isFinishing());
        assertEquals(null, SettingsAccounts.lastSmsTo("13900000001"));
    }
}
