/*
 * Stand-in backend: the endpoints that the trade screens call (see BackendServer): the broker
 * lists of online (type 2), web (type 0) and phone trading, a broker app's package info, the update
 * times of those lists (trade.example, as the COMMAND_TRADE_* urls name them), a broker's
 * branches (m.broker.example, TradeUtility.DEPT_URL) and the broker apps their links name (an APK
 * made from its name, as CoreEndpoints makes the app's own). Registering them also starts the
 * stand-in trade server (TradeServer) and points the trade client's site list at it.
 */
package standin;

final class TradeEndpoints {

    /** {id, sid, name, py, package, launch, apk size, link, web, type} */
    static final String[][] BROKERS = {
        {"11", "MNZQ", "模拟证券", "MNZQ", "example.broker.mnzq", "example.broker.mnzq.Main", "2.1M",
            "http://m.broker.example/apk/mnzq.apk", "http://m.broker.example/web/mnzq", "2"},
        {"12", "", "示例证券", "SLZQ", "example.broker.slzq", "example.broker.slzq.Main", "3.4M",
            "http://m.broker.example/apk/slzq.apk", "http://m.broker.example/web/slzq", "2"},
        {"21", "", "网页证券", "WYZQ", "", "", "", "", "http://m.broker.example/web/wyzq", "0"},
    };

    static final String UPDATE_TIME = "20240102090000";

    private TradeEndpoints() {
    }

    static void register() {
        TradeServer.start();
        BackendServer.on("trade.example", "/broker/list", r -> BackendServer.Reply.xml(brokers(r.param("type", "2"), null)));
        BackendServer.on("trade.example", "/broker/down", r -> BackendServer.Reply.xml(brokers(r.param("type", "2"), r.param("id", null))));
        BackendServer.on("trade.example", "/broker/pkginfo", r -> BackendServer.Reply.xml(brokers(null, r.param("id", ""))));
        BackendServer.on("trade.example", "/broker/updatetime", r -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><updates>");
            for (String t : r.param("type", "0,2,3").split(",")) {
                sb.append("<item type=\"").append(TrainingEndpoints.html(t)).append("\" time=\"").append(UPDATE_TIME).append("\"/>");
            }
            return BackendServer.Reply.xml(sb.append("</updates>").toString());
        });
        BackendServer.on("trade.example", "/broker/phone", r -> BackendServer.Reply.xml(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><security name=\"模拟证券\" short=\"mnzq\">"
                + "<area name=\"北京\" short=\"bj\"><dept name=\"北京营业部\" short=\"bjyyb\" tel=\"010-12345678\"/>"
                + "</area></security></root>"));
        BackendServer.on("m.broker.example", "/apk/", CoreEndpoints::apk);
        BackendServer.on("m.broker.example", "/trade/deptinfo", r -> {
            String sid = r.param("sid", "");
            for (String[] b : BROKERS) {
                if (!b[1].isEmpty() && b[1].equals(sid)) {
                    return BackendServer.Reply.json("{\"res_code\":\"0000\",\"res_msg\":\"\",\"stock_name\":\"" + b[2]
                            + "\",\"depts\":[{\"id\":\"101\",\"name\":\"" + b[2] + "总部营业部\"},{\"id\":\"102\",\"name\":\""
                            + b[2] + "北京营业部\"}]}");
                }
            }
            return BackendServer.Reply.json("{\"res_code\":\"1001\",\"res_msg\":\"该券商信息不存在\",\"depts\":[]}");
        });
    }

    /** The brokers of a trade type, or the one with an id, as the broker XML. */
    static String brokers(String type, String id) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><brokers>");
        for (String[] b : BROKERS) {
            if ((type == null || type.equals(b[9])) && (id == null || id.equals(b[0]))) {
                sb.append("<broker id=\"").append(b[0]).append("\" sid=\"").append(b[1]).append("\" name=\"").append(b[2])
                        .append("\" py=\"").append(b[3]).append("\" package=\"").append(b[4]).append("\" launch=\"")
                        .append(b[5]).append("\" multiapk=\"0\" apksize=\"").append(b[6]).append("\" link=\"").append(b[7])
                        .append("\" waiver=\"0\" web=\"").append(b[8]).append("\" wxts=\"请下载安装").append(b[2])
                        .append("交易软件\" type=\"").append(b[9]).append("\"/>");
            }
        }
        return sb.append("</brokers>").toString();
    }
}
