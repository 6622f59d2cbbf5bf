/*
 * Stand-in data: the account server's accounts, kept in memory (see SettingsEndpoints). One account
 * is known from the start (user 9001 "testuser", the training data's user); registration adds more,
 * with a password that the server "sends by SMS" to the given mobile number.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingsAccounts {

    /** One account and the login cookies the server issued for it. */
    static final class Account {
        final String id, name, mobile, email;
        final String password;
        final String token, snapCookie, stateCookie;

        Account(String id, String name, String password, String mobile, String email) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.mobile = mobile;
            this.email = email;
            this.token = "UT" + id + Integer.toHexString((id + name).hashCode());
            this.snapCookie = "SC" + id;
            this.stateCookie = "LS" + id;
        }

        String photo() {
            return "http://img.account.example/avatar/" + id + "-40.jpg";
        }
    }

    private static final Map<String, Account> BY_NAME = new LinkedHashMap<>();
    /** The text messages sent, as {mobile, text}. */
    private static final List<String[]> SMS = new ArrayList<>();
    private static int nextId;

    static {
        reset();
    }

    private SettingsAccounts() {
    }

    /** Back to the one account known from the start. */
    public static synchronized void reset() {
        BY_NAME.clear();
        SMS.clear();
        nextId = 9101;
        add(new Account("9001", "testuser", "test1234", "13800000000", "testuser@example.com"));
    }

    /** The last text message sent to a mobile number, or null. */
    public static synchronized String lastSmsTo(String mobile) {
        for (int i = SMS.size() - 1; i >= 0; i--) {
            if (SMS.get(i)[0].equals(mobile)) {
                return SMS.get(i)[1];
            }
        }
        return null;
    }

    static synchronized Account byName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    static synchronized Account byId(String id) {
        for (Account a : BY_NAME.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    static synchronized Account byToken(String token) {
        for (Account a : BY_NAME.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    static synchronized boolean mobileTaken(String mobile) {
        for (Account a : BY_NAME.values()) {
            if (a.mobile.equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /** Creates an account with a new six-digit password and texts the password to its mobile. */
    static synchronized Account create(String name, String mobile, String email) {
        String id = String.valueOf(nextId++);
        String password = String.valueOf(100000 + Math.floorMod((id + name + mobile).hashCode(), 900000));
        Account a = new Account(id, name, password, mobile, email);
        add(a);
        SMS.add(new String[] {mobile, "您的账号" + name + "已注册成功，密码：" + password});
        return a;
    }

    private static void add(Account a) {
        BY_NAME.put(a.name, a);
    }
}
