/*
 * Stand-in backend: the endpoints that the settings screens call (see BackendServer). The account
 * server (login, the saved-login checks, registration, the H5 login page of LoginMobActivity's WebView)
 * on the accounts of SettingsAccounts, the push server's switch registrations, and the strategy
 * server's subscription check and free subscription of a free strategy (RiskTipActivtiy).
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class SettingsEndpoints {

    private static final String ACCOUNT = "account.example";
    /** Strategy subscriptions, as "userid:strategyid". */
    private static final Set<String> ORDERS = new LinkedHashSet<>();
    /** The strategy each user last asked about. */
    private static final Map<String, String> CHECKED = new LinkedHashMap<>();

    private SettingsEndpoints() {
    }

    static void register() {
        BackendServer.on(ACCOUNT, "/api/login.aspx", SettingsEndpoints::login);
        BackendServer.on(ACCOUNT, "/api/checklogin.aspx", SettingsEndpoints::login);
        BackendServer.on(ACCOUNT, "/api/refreshlogin.aspx", SettingsEndpoints::refreshLogin);
        BackendServer.on(ACCOUNT, "/api/register.aspx", SettingsEndpoints::registerAccount);
        BackendServer.on(ACCOUNT, "/h5/login.aspx", SettingsEndpoints::h5Login);
        for (String path : new String[] {"/register/news", "/register/strategy", "/register/notice", "/register/alert"}) {
            BackendServer.on("push.example", path, SettingsEndpoints::push);
        }
        BackendServer.on("strategy.example", "/strategy/isorder", SettingsEndpoints::isOrder);
        BackendServer.on("strategy.example", "/strategy/freeorder", SettingsEndpoints::freeOrder);
    }

    /**
     * login.aspx (username, password; GBK) and checklogin.aspx: the tags that getLoginResult reads,
     * error 1 with the user's cookies, or error -1.
     */
    static BackendServer.Reply login(BackendServer.Request r) throws Exception {
        SettingsAccounts.Account a = SettingsAccounts.byName(r.param("username", ""));
        if (a == null || !a.password.equals(r.param("password", ""))) {
            return BackendServer.Reply.text("<result><error>-1</error><msg>用户名或密码错误</msg></result>");
        }
        return BackendServer.Reply.text("<result><error>1</error><userid>" + a.id + "</userid><username>" + gbk(a.name)
                + "</username><cookie>" + a.token + "</cookie><loginStateCookie>" + a.stateCookie
                + "</loginStateCookie><snapCookie>" + a.snapCookie + "</snapCookie></result>");
    }

    /** refreshlogin.aspx: checks the saved cookies (SnapCookie, LoginStateCookie, UserToken). */
    static BackendServer.Reply refreshLogin(BackendServer.Request r) throws Exception {
        String cookie = r.headers.get("cookie");
        SettingsAccounts.Account a = SettingsAccounts.byToken(MyStockData.cookie(cookie, "UserToken"));
        if (a == null || !a.snapCookie.equals(MyStockData.cookie(cookie, "SnapCookie"))
                || !a.stateCookie.equals(MyStockData.cookie(cookie, "LoginStateCookie"))) {
            return BackendServer.Reply.json("{\"islogin\":\"False\"}");
        }
        return BackendServer.Reply.json("{\"islogin\":\"True\",\"username\":\"" + gbk(a.name) + "\",\"userid\":\"" + a.id
                + "\",\"token\":\"" + a.token + "\",\"snapCookie\":\"" + a.snapCookie + "\",\"loginStateCookie\":\""
                + a.stateCookie + "\",\"photo\":\"" + a.photo() + "\"}");
    }

    /**
     * register.aspx (username GBK, email, mobile, code = MD5 of the GB2312-encoded name and the salt):
     * a UserInfo element as RegisterContext reads it, state 200 and the account, or an error state
     * and the reason, URL-encoded.
     */
    static BackendServer.Reply registerAccount(BackendServer.Request r) throws Exception {
        String name = r.param("username", "").trim();
        String mobile = r.param("mobile", "").trim();
        String email = r.param("email", "").trim();
        String expected = TrainingEndpoints.md5(URLEncoder.encode(name, "GB2312") + "YOUR_REGISTER_SALT").toUpperCase();
        String error = null;
        if (!expected.equals(r.param("code", ""))) {
            error = "请求校验失败";
        } else if (name.isEmpty()) {
            error = "用户名不能为空";
        } else if (name.length() < 4 || name.length() > 20 || !name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+")) {
            error = "用户名为4-20位字母、数字、下划线或汉字";
        } else if (mobile.isEmpty()) {
            error = "手机号不能为空";
        } else if (!mobile.matches("1\\d{10}")) {
            error = "手机号格式不正确";
        } else if (email.isEmpty()) {
            error = "邮箱不能为空";
        } else if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            error = "邮箱格式不正确";
        } else if (SettingsAccounts.byName(name) != null) {
            error = "该用户名已被注册";
        } else if (SettingsAccounts.mobileTaken(mobile)) {
            error = "该手机号已被注册";
        }
        if (error != null) {
            return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><UserInfo><state>400</state><msg>"
                    + URLEncoder.encode(error, "UTF-8") + "</msg></UserInfo></Result>");
        }
        SettingsAccounts.Account a = SettingsAccounts.create(name, mobile, email);
        return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><UserInfo><userid>" + a.id
                + "</userid><usertoken>" + a.token + "</usertoken><state>200</state><msg>"
                + URLEncoder.encode("注册成功", "UTF-8") + "</msg></UserInfo></Result>");
    }

    /**
     * The H5 login page: GET shows the form; POST (username, password, gourl) sends the browser on to
     * gourl with the user's name (GBK), id, token, cookies and photo, or shows the page again with
     * the reason in an alert.
     */
    static BackendServer.Reply h5Login(BackendServer.Request r) throws Exception {
        String gourl = r.param("gourl", "");
        String message = null;
        if ("POST".equals(r.method)) {
            SettingsAccounts.Account a = SettingsAccounts.byName(r.param("username", "").trim());
            if (r.param("username", "").trim().isEmpty()) {
                message = "请输入用户名";
            } else if (a == null || !a.password.equals(r.param("password", ""))) {
                message = "用户名或密码错误";
            } else {
                String to = gourl + (gourl.contains("?") ? "&" : "?") + "name=" + gbk(a.name) + "&id=" + a.id + "&token="
                        + a.token + "&snapcookie=" + a.snapCookie + "&statecookie=" + a.stateCookie + "&photo=" + a.photo();
                return new BackendServer.Reply(302, "text/html; charset=utf-8", new byte[0]).header("Location", to);
            }
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>"
                + (message == null ? "" : "<script>alert('" + message + "');</script>")
                + "<form method=\"post\" action=\"/h5/login.aspx\"><input type=\"hidden\" name=\"gourl\" value=\"" + gourl
                + "\"/><input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"submit\" value=\"登录\"/></form></body></html>";
        return NewsEndpoints.html(page);
    }

    /** A push switch (pushbadge enabled or disabled, for a device or a user); the app takes any 200 reply. */
    static BackendServer.Reply push(BackendServer.Request r) {
        String alert = r.param("pushbadge", "");
        if (!"enabled".equals(alert) && !"disabled".equals(alert)) {
            return new BackendServer.Reply(400, "text/plain", "bad pushalert".getBytes(StandardCharsets.UTF_8));
        }
        return BackendServer.Reply.text("1");
    }

    /** isorder (uid, sid, code = MD5 of "HX" uid "CL" sid and the salt): "1" subscribed, "0" not, "-1" bad code. */
    static BackendServer.Reply isOrder(BackendServer.Request r) throws Exception {
        String uid = r.param("uid", "").trim();
        String sid = r.param("sid", "");
        if (!TrainingEndpoints.md5("HX" + uid + "CL" + sid + "SIGN_SALT_PLACEHOLDER").equalsIgnoreCase(r.param("code", ""))) {
            return BackendServer.Reply.text("-1");
        }
        synchronized (ORDERS) {
            CHECKED.put(uid, sid);
            return BackendServer.Reply.text(ORDERS.contains(uid + ":" + sid) ? "1" : "0");
        }
    }

    /**
     * freeorder (uid, code = MD5 of uid and the salt): subscribes the user to the strategy he last
     * asked about when it is free (priced 0), refuses a priced one; a result element whose error text
     * the app shows.
     */
    static BackendServer.Reply freeOrder(BackendServer.Request r) throws Exception {
        String uid = r.param("uid", "").trim();
        if (!TrainingEndpoints.md5(uid + "SIGN_SALT_PLACEHOLDER").equalsIgnoreCase(r.param("code", ""))) {
            return BackendServer.Reply.xml("<results><result><error>校验失败</error></result></results>");
        }
        synchronized (ORDERS) {
            String sid = CHECKED.get(uid);
            if (sid == null) {
                return BackendServer.Reply.xml("<results><result><error>没有可订阅的策略</error></result></results>");
            }
            TrainingData.Strategy s = TrainingData.STRATEGIES.get(sid);
            if (s == null || !"0".equals(s.price)) {
                return BackendServer.Reply.xml("<results><result><error>失败，该策略需付费订购</error></result></results>");
            }
            ORDERS.add(uid + ":" + sid);
        }
        return BackendServer.Reply.xml("<results><result><error>成功</error></result></results>");
    }

    private static String gbk(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "GBK");
    }
}
