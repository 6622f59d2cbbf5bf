/*
 * Stand-in backend: the price-alert server (COMMAND_ALERTSTOCK_*, push.example/alert/...). It keeps
 * each user's alerts in memory and answers in the formats DataResolveInterfaceImpl reads
 * (getAlertStockResult, getAlertStockResult2, getAlertStockResult3); the history lists the alerts
 * whose condition the current StandInData price meets.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class MyStockAlerts {

    /** One stock's alerts: value[type] for type 0 price above, 1 price below, 2 rise over, 3 fall over. */
    static final class Alert {
        final String code, name, mark, inner;
        final String[] values = {"", "", "", ""};

        Alert(String code, String name, String mark, String inner) {
            this.code = code;
            this.name = name;
            this.mark = mark;
            this.inner = inner;
        }
    }

    /** The alerts by user id, then by inner code. */
    static final Map<String, Map<String, Alert>> ALERTS = new LinkedHashMap<>();

    private MyStockAlerts() {
    }

    static synchronized BackendServer.Reply handle(BackendServer.Request req) {
        String op = req.path.substring(req.path.lastIndexOf('/') + 1);
        if ("history".equals(op)) {
            return history(req.param("userid", "0"));
        }
        // info = userid,code,name,mark,inner,deviceid,clientid (StockAlertManager.getAlertInfo)
        String[] info = req.param("info", "").split(",", -1);
        if (info.length < 5 || info[0].isEmpty()) {
            return BackendServer.Reply.text("0");
        }
        Map<String, Alert> mine = ALERTS.computeIfAbsent(info[0], k -> new LinkedHashMap<>());
        String inner = info[4];
        switch (op) {
            case "add": {
                // value = type,value,time,enable (StockAlertManager.getAlertValue)
                String[] v = req.param("value", "").split(",", -1);
                int type = MyStockData.toInt(v[0], -1);
                if (inner.isEmpty() || type < 0 || type > 3 || v.length < 2) {
                    return BackendServer.Reply.text("0");
                }
                Alert a = mine.computeIfAbsent(inner, k -> new Alert(info[1], info[2], info[3], inner));
                a.values[type] = v.length > 3 && "0".equals(v[3]) ? "" : v[1];
                return BackendServer.Reply.text("1");
            }
            case "del":
                return BackendServer.Reply.text(mine.remove(inner) != null ? "1" : "-1");
            case "clear":
                mine.clear();
                return BackendServer.Reply.text("1");
            case "query": {
                if (mine.isEmpty()) {
                    return BackendServer.Reply.text("0");
                }
                StringBuilder json = new StringBuilder("{");
                for (Alert a : mine.values()) {
                    if (json.length() > 1) {
                        json.append(',');
                    }
                    json.append('"').append(a.inner).append("\":{\"stockcode\":\"").append(a.code)
                            .append("\",\"stockname\":\"").append(a.name).append("\",\"innercode\":\"")
                            .append(a.inner).append("\",\"stocktype\":\"").append(a.mark).append("\"}");
                }
                return BackendServer.Reply.json(json.append('}').toString());
            }
            case "queryone": {
                Alert a = mine.get(inner);
                if (a == null) {
                    return BackendServer.Reply.text("0");
                }
                StringBuilder json = new StringBuilder("{\"data\":{");
                for (int i = 0; i < 4; i++) {
                    if (!a.values[i].isEmpty()) {
                        if (json.charAt(json.length() - 1) != '{') {
                            json.append(',');
                        }
                        json.append('"').append(i).append("\":{\"value\":\"").append(a.values[i]).append("\"}");
                    }
                }
                return BackendServer.Reply.json(json.append("}}").toString());
            }
            default:
                return null;
        }
    }

    private static final String[] CONDITIONS = {"股价高于", "股价低于", "日涨幅超过", "日跌幅超过"};

    /** The alerts of a user whose condition the current price meets, keyed "0", "1", ... */
    private static BackendServer.Reply history(String userId) {
        Map<String, Alert> mine = ALERTS.get(userId);
        StringBuilder json = new StringBuilder("{");
        int n = 0;
        if (mine != null) {
            for (Alert a : mine.values()) {
                StandInData.Security s = MyStockData.byInnerCode(a.inner);
                if (s == null) {
                    continue;
                }
                for (int type = 0; type < 4; type++) {
                    if (a.values[type].isEmpty() || !met(s, type, a.values[type])) {
                        continue;
                    }
                    String alert = s.name + " " + CONDITIONS[type] + a.values[type] + "，最新价" + MyStockData.fixed2(s.price)
                            + "，涨跌幅" + MyStockData.signed(s.changePercent()) + "%";
                    json.append(n == 0 ? "" : ",").append('"').append(n++).append("\":{\"aps\":{\"code\":\"")
                            .append(a.code).append("\",\"name\":\"").append(a.name).append("\",\"innercode\":\"")
                            .append(a.inner).append("\",\"market\":\"").append(a.mark).append("\",\"alert\":\"")
                            .append(alert).append("\"}}");
                }
            }
        }
        return n == 0 ? BackendServer.Reply.text("0") : BackendServer.Reply.json(json.append('}').toString());
    }

    static boolean met(StandInData.Security s, int type, String value) {
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        switch (type) {
            case 0:
                return s.price >= v;
            case 1:
                return s.price <= v;
            case 2:
                return s.changePercent() >= v;
            default:
                return -s.changePercent() >= v;
        }
    }
}
