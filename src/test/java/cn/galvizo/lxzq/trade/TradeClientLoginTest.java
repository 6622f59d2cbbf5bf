package cn.galvizo.lxzq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.data.STR_CUSTOM;

import com.talrilia.mobile.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeClientLoginTest {

    @Test
    public void logsInAndOpensTheBuyPage() {
        // loggedIn uses account 1234 with password 123456 and waits until the buy page is current.
        CTrade trade = TradeClientHost.loggedIn();
        assertNotNull(TradeManager.m_CustomInfo);
        assertEquals("10100001234", TradeManager.m_CustomInfo.m_rCustom.m_strPcName);
        assertEquals("张三", STR_CUSTOM.m_strUserName);
        // All three are static fields that the client fills from the server's answers to the
        // login.
        assertEquals(3, STR_CUSTOM.m_vtCustoms.size());
        // network login, key query, user login: the session key went to the server with the login
        assertTrue(TradeServer.functions().containsAll(java.util.Arrays.asList(0x5df, 1605, 0x1F9)));
    }

    @Test
    public void wrongPasswordIsRefused() {
        CTrade trade = TradeClientHost.start();
        // Same account as loggedIn but a different password; start waits only for the security
        // code, not for a page after login.
        TradeClientHost.login(trade, "1234", "999999");
        Host.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("资金账号和密码不匹配", org.robolectric.Shadows.shadowOf(dlg).getMessage().toString());
        // A refused login leaves no customer info behind.
        assertNull(TradeManager.m_CustomInfo);
    }
}
