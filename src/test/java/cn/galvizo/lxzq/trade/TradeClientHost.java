package cn.galvizo.lxzq.trade;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.SecurityCodeView;
import cn.galvizo.gui.base.CContentManager;
import cn.galvizo.trade.access.TradeManager;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.TradeServer;

/** Starts the trade client against the stand-in trade server and drives its login page. */
final class TradeClientHost {

    private TradeClientHost() {
    }

    /** Starts CTrade as its manifest entry would, with a fresh server book; waits for the login page's code. */
    static CTrade start() {
        // a client left by an earlier test logs out, as it would before a new start
        if (CTrade.m_instance != null && CTrade.m_viewManager != null) {
            CTrade.m_instance.Logout();
        }
        // The book is reset before the server starts, so each test begins with the same account
        // and holdings.
        TradeServer.reset();
        TradeServer.start();
        ActivityController<CTrade> controller = Robolectric.buildActivity(CTrade.class).setup();
        final CTrade trade = controller.get();
        // Waits until the shown code is the one the server last issued; logging in with an earlier
        // code would fail.
        Host.waitFor("the security code of the network login", () -> {
            View v = trade.findViewById(R.id.c_scv_securitycode);
            return v != null && TradeServer.lastSecurityCode() != null
                    && TradeServer.lastSecurityCode().equals(((SecurityCodeView) v).getText().toString());
        });
        return trade;
    }

    /** Fills the login form (fund account, password, the code shown) and taps 登录. */
    static void login(CTrade trade, String account, String password) {
        ((TextView) trade.findViewById(R.id.c_edt_username)).setText(account);
        ((TextView) trade.findViewById(R.id.c_edt_password)).setText(password);
        SecurityCodeView code = (SecurityCodeView) trade.findViewById(R.id.c_scv_securitycode);
        ((TextView) trade.findViewById(R.id.c_edt_securitycode)).setText(code.getText().toString());
        trade.findViewById(R.id.c_tv_logintrade).performClick();
    }

    /** Sends a package the way the pages do (registered by type) and waits for its answer. */
    static <T extends cn.galvizo.trade.access.Package> T request(T pkg) {
        final cn.galvizo.trade.access.Package[] got = new cn.galvizo.trade.access.Package[1];
        // Each call gets a unique type, so the handlers left by earlier requests never take this
        // answer.
        String type = "test_" + System.nanoTime();
        TradeManager.getInstance().RegisterMessageHandle(type, (ok, p) -> {
            got[0] = p;
            return true;
        });
        pkg.setType(type);
        TradeManager.getInstance().RequestData(pkg);
        Host.waitFor("the answer to " + pkg.getClass().getSimpleName(), () -> got[0] != null);
        // The request object itself is returned; tests read the answer fields from it.
        return pkg;
    }

    /** Logs in as the server's customer and waits for the order page. */
    static CTrade loggedIn() {
        CTrade trade = start();
        // The form takes "1234"; the server's account for it is "10100001234".
        login(trade, "1234", "123456");
        // Module type 101 is the buy page.
        Host.waitFor("the buy page after login", () -> CContentManager.m_iCurrModuleType == 101
                && CTrade.m_viewManager.getBaseViewByType(101) != null);
        return trade;
    }
}
