/*
 * Stand-in backend: news, notices and research reports of the watchlist stocks
 * (COMMAND_MYSTOCK_NEWS/NOTICE/REPORT and their *CONTENT, f10.quote.example/info/...). Lists are
 * &lt;doc&gt;&lt;data&gt;...&lt;/data&gt;&lt;/doc&gt; pages for the stock codes asked (code=600000|600519&amp;p=1&amp;c=20);
 * each body is computed from the item id in the format its parser reads. Notice bodies are GBK,
 * as MystockInfoPackage decodes them.
 */
package standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

final class MyStockInfo {

    /** One list item: id, the stock, its title and time. */
    static final class Item {
        final String id, title, time;
        final StandInData.Security stock;

        Item(String id, StandInData.Security stock, String title, String time) {
            this.id = id;
            this.stock = stock;
            this.title = title;
            this.time = time;
        }
    }

    private MyStockInfo() {
    }

    static BackendServer.Reply handle(BackendServer.Request req) {
        String kind = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (kind.endsWith("content")) {
            return content(kind, req.param("id", ""));
        }
        List<Item> items = new ArrayList<>();
        for (String code : req.param("code", "").split("\\|")) {
            StandInData.Security s = StandInData.find(code.trim());
            if (s != null && !s.index) {
                items.addAll(items(kind, s));
            }
        }
        int page = Math.max(1, MyStockData.toInt(req.param("p", "1"), 1));
        int count = Math.max(1, MyStockData.toInt(req.param("c", "20"), 20));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) {
            Item it = items.get(i);
            xml.append("<data><id>").append(it.id).append("</id><innercode>").append(MyStockData.innerCode(it.stock))
                    .append("</innercode><code>").append(it.stock.code).append("</code><name>").append(it.stock.name)
                    .append("</name><title>").append(MyStockData.xml(it.title)).append("</title>");
            if ("report".equals(kind)) {
                xml.append("<institution>示例证券</institution><gradetype>买入</gradetype><gradechange>维持</gradechange>");
            }
            xml.append("<time>").append(it.time).append("</time></data>");
        }
        return BackendServer.Reply.xml(xml.append("</doc>").toString());
    }

    /** The items of one kind about a stock. */
    static List<Item> items(String kind, StandInData.Security s) {
        List<Item> list = new ArrayList<>();
        if ("news".equals(kind)) {
            for (MyStockData.News n : MyStockData.NEWS) {
                if (n.title.contains(s.name)) {
                    list.add(new Item(n.id, s, n.title, n.time));
                }
            }
        } else if ("notice".equals(kind)) {
            list.add(new Item("N" + s.code, s, s.name + "关于召开年度股东大会的通知", "2024-03-20"));
        } else if ("report".equals(kind)) {
            list.add(new Item("R" + s.code, s, s.name + "：经营稳健，维持买入评级", "2024-03-18"));
        }
        return list;
    }

    private static BackendServer.Reply content(String kind, String id) {
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (s.index) {
                continue;
            }
            for (Item it : items(kind.replace("content", ""), s)) {
                if (!it.id.equals(id)) {
                    continue;
                }
                String title = MyStockData.xml(it.title);
                if ("newscontent".equals(kind)) {
                    return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc><id>" + it.id + "</id><title>"
                            + title + "</title><time>" + it.time + "</time><media>示例财经</media><content>" + title
                            + "。详细内容见公司公告。</content><url>http://news.example/" + it.id + ".html</url></doc>");
                } else if ("noticecontent".equals(kind)) {
                    String xml = "<?xml version=\"1.0\" encoding=\"gbk\"?><doc><notice><title>" + title + "</title><time>" + it.time
                            + "</time><content>" + s.name + "董事会决定召开年度股东大会。会议审议年度报告。</content></notice></doc>";
                    return BackendServer.Reply.text(xml, Charset.forName("GBK"));
                } else {
                    return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc><data><id>" + it.id + "</id><code>"
                            + s.code + "</code><name>" + s.name + "</name><title>" + title
                            + "</title><institution>示例证券</institution><gradetype>买入</gradetype><gradechange>维持</gradechange>"
                            + "<content>" + s.name + "经营稳健。维持买入评级。</content><gradetime>" + it.time + "</gradetime></data></doc>");
                }
            }
        }
        return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc></doc>");
    }
}
