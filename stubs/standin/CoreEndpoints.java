/*
 * Stand-in backend: the endpoints that the core screens call (see BackendServer): the update
 * check and the APK download, the start screen's opening ad, the home screen's indexes, agency
 * picks, top traders, ads and headlines, today's advisers and their pictures, the index quotes of
 * the market timer and of the index ticker, and the new stocks on offer. Each reply is computed from the request and
 * StandInData/CoreData in the format the app's own parser reads.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class CoreEndpoints {

    static final String APK_HOST = "download.talrilia.example";
    static final String IMG_HOST = "img.portal.example";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private CoreEndpoints() {
    }

    static void register() {
        // update check (SoftwareUpdate, CheckNetwork) and the download of the APK it names
        BackendServer.on("wiapi.newsapp.example", "/version", CoreEndpoints::version);
        BackendServer.on(APK_HOST, "/apk/", CoreEndpoints::apk);
        // the opening ad of CheckUpdate
        BackendServer.on("wapi.example", "/Api_openAdInfo.cc", CoreEndpoints::openAd);
        // the home screen (MainActivity through OkHttpUtils)
        BackendServer.on("wapi.portal.example", "/Api_getMarketData.cc", CoreEndpoints::marketIndex);
        BackendServer.on("data.tool.portal.example", "/yanbao/agencyRecommendationStockhInfo", CoreEndpoints::agencyPicks);
        BackendServer.on("api.match.vip.portal.example", "/Rank.aspx", CoreEndpoints::traders);
        BackendServer.on("wapi.portal.example", "/Api_newsXml_v3.cc", CoreEndpoints::adsAndHeadlines);
        BackendServer.on("nwapi.portal.example", "/tougu", CoreEndpoints::advisers);
        BackendServer.on(IMG_HOST, "/", CoreEndpoints::picture);
        // the index quotes of SystemBasicActivity's market timer: the same quote list as the watchlist's
        BackendServer.on("hq.quote.example", "/a/quotelist", MarketEndpoints::quote);
        // the index ticker of the screens with one (COMMAND_PMD_MARK): the same snapshot as the watchlist's
        BackendServer.on("hq.quote.example", "/list/pmd", req -> MyStockEndpoints.snapshot(req, false));
        // new stocks (XinGuShenGouActivity, XGSG_DetailActivity)
        BackendServer.on("datainfo.stockdata.example", "/newstock/JsonData/GetNewStockList.ashx", CoreEndpoints::newStocks);
        BackendServer.on("datainfo.stockdata.example", "/newstock/JsonData/GetNewStockReleaseInfo.ashx", CoreEndpoints::newStock);
    }

    /** "version$|notes$|apk url$|version name$|channel" for the product of "pid". */
    static BackendServer.Reply version(BackendServer.Request req) {
        String pid = req.param("pid", "");
        if (pid.isEmpty()) {
            return new BackendServer.Reply(400, "text/plain", "no pid".getBytes(StandardCharsets.UTF_8));
        }
        String v = CoreData.latestVersion;
        String url = "http://" + APK_HOST + "/apk/talrilia_" + v + ".apk";
        return BackendServer.Reply.text(v + "$|" + "版本" + v + "更新说明$|" + url + "$|" + v + "$|talrilia");
    }

    /** The APK named by the path: a zip-headed file whose size and content follow from the name. */
    static BackendServer.Reply apk(BackendServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            return null;
        }
        return BackendServer.Reply.bytes(apkBytes(name)).header("Content-Disposition", "attachment; filename=" + name);
    }

    static byte[] apkBytes(String name) {
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        // Only the first four bytes, the zip local-file-header signature, match a real archive.
        // The rest is the name's bytes repeated, so unlike a real APK, which is a zip archive,
        // this file cannot be opened as a zip or installed. For "talrilia_1.0.apk" (16 bytes) the
        // file is 48*1024 + 16*64 = 50176 bytes.
        byte[] out = new byte[48 * 1024 + seed.length * 64];
        out[0] = 'P';
        out[1] = 'K';
        out[2] = 3;
        out[3] = 4;
        for (int i = 4; i < out.length; i++) {
            out[i] = seed[i % seed.length];
        }
        return out;
    }

    /** The opening ad of an app: id, title, target page and a picture per screen size. */
    static BackendServer.Reply openAd(BackendServer.Request req) {
        String appId = req.param("appId", "");
        if (appId.isEmpty()) {
            return BackendServer.Reply.xml("<ad></ad>");
        }
        String id = "90" + appId;
        StringBuilder xml = new StringBuilder("<ad><id>").append(id).append("</id><title>开屏广告").append(appId)
                .append("</title><url>http://m.talrilia.example/ad/").append(id).append(".html</url>");
        for (String size : new String[] {"480_854", "640_1136", "720_1280", "1080_1920"}) {
            xml.append("<img_").append(size).append(">http://").append(IMG_HOST).append("/ad/").append(id).append('_')
                    .append(size).append(".png</img_").append(size).append('>');
        }
        return BackendServer.Reply.xml(xml.append("</ad>").toString());
    }

    /** {"MarketIndex":[...]}: the indexes of StandInData with price and change. */
    static BackendServer.Reply marketIndex(BackendServer.Request req) {
        if (!"hs_market".equals(req.param("flag", ""))) {
            return BackendServer.Reply.json("{\"MarketIndex\":[]}");
        }
        StringBuilder json = new StringBuilder("{\"MarketIndex\":[");
        for (StandInData.Security s : StandInData.SECURITIES) {
            if (s.index) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(MarketPages.item(s));
            }
        }
        // the market overview's Shanghai/Shenzhen tab reads the same reply on (MarketPages)
        return BackendServer.Reply.json(json.append("],").append(MarketPages.hsExtra()).append("}").toString());
    }

    /** {"list":[...]}: the newest agency picks, "pagesize" per page. */
    static BackendServer.Reply agencyPicks(BackendServer.Request req) {
        int page = Math.max(1, MyStockData.toInt(req.param("page", "1"), 0));
        int size = Math.max(1, MyStockData.toInt(req.param("pagesize", "5"), 0));
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = (page - 1) * size, n = 0; i < CoreData.AGENCY_PICKS.length && n < size; i++, n++) {
            Object[] p = CoreData.AGENCY_PICKS[i];
            StandInData.Security s = StandInData.SECURITIES.get((Integer) p[0]);
            if (n > 0) {
                json.append(',');
            }
            json.append("{\"name\":\"").append(s.name).append("\",\"code\":\"").append(s.code).append("\",\"neima\":\"")
                    .append(MyStockData.innerCode(s)).append("\",\"market\":\"").append(MyStockData.mark(s))
                    .append("\",\"price\":\"").append(p[2]).append("\",\"institution\":\"").append(p[1])
                    .append("\",\"gradetime\":\"").append(LocalDate.now().minusDays((Integer) p[3]).format(DAY)).append("\"}");
        }
        return BackendServer.Reply.json(json.append("]}").toString());
    }

    /** {"virtualData":[...]}: users by total return (methodname RankListFullIncomeRate). */
    static BackendServer.Reply traders(BackendServer.Request req) {
        if (!"RankListFullIncomeRate".equals(req.param("methodname", ""))) {
            return BackendServer.Reply.json("{\"virtualData\":[]}");
        }
        StringBuilder json = new StringBuilder("{\"virtualData\":[");
        for (int i = 0; i < CoreData.TRADERS.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"TalriliaUserName\":\"").append(CoreData.TRADERS[i][0])
                    .append("\",\"FullIncomeRate\":\"").append(CoreData.TRADERS[i][1]).append("\"}");
        }
        return BackendServer.Reply.json(json.append("]}").toString());
    }

    /** XML of "pc" items from item "pn": ads as <frame> (no media), then headlines as <news>. */
    static BackendServer.Reply adsAndHeadlines(BackendServer.Request req) {
        int count = Math.max(0, MyStockData.toInt(req.param("pc", "6"), 0));
        int start = Math.max(0, MyStockData.toInt(req.param("pn", "0"), 0));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        int total = CoreData.ADS.length + CoreData.HEADLINES.length;
        for (int i = start; i < total && i < start + count; i++) {
            if (i < CoreData.ADS.length) {
                String[] a = CoreData.ADS[i];
                xml.append("<frame><id>").append(a[0]).append("</id><title>").append(a[1]).append("</title><img>http://")
                        .append(IMG_HOST).append("/focus/").append(a[0]).append(".png</img><url>http://m.talrilia.example/ad/")
                        .append(a[0]).append(".html</url><isnews>0</isnews></frame>");
            } else {
                String[] h = CoreData.HEADLINES[i - CoreData.ADS.length];
                xml.append("<news><id>").append(h[0]).append("</id><title>").append(h[1]).append("</title><media>")
                        .append(h[2]).append("</media><time>").append(LocalDate.now().format(DAY)).append(" 0")
                        .append(i % 10).append(":30</time><img>http://").append(IMG_HOST).append("/news/").append(h[0])
                        .append(".png</img><isnews>1</isnews></news>");
            }
        }
        return BackendServer.Reply.xml(xml.append("</root>").toString());
    }

    /** <tougu><touguContent>: today's advisers as "<img>..</img><title><![CDATA[..]]></title><url>..</url>" text. */
    static BackendServer.Reply advisers(BackendServer.Request req) {
        String appId = req.param("appId", "");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < CoreData.ADVISERS.length; i++) {
            String[] a = CoreData.ADVISERS[i];
            content.append("<img>http://").append(IMG_HOST).append("/tougu/").append(i + 1).append(".png</img><title><![CDATA[")
                    .append(a[0]).append('：').append(a[1]).append("]]></title><url>http://m.talrilia.example/tougu/")
                    .append(appId).append('/').append(i + 1).append(".html</url>");
        }
        content.append("<end>over</end>");
        String escaped = MyStockData.xml(content.toString());
        return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><tougu><touguContent>" + escaped
                + "</touguContent></tougu></root>");
    }

    /** A small solid PNG whose colour follows from the path. */
    static BackendServer.Reply picture(BackendServer.Request req) {
        if (!req.path.endsWith(".png")) {
            return null;
        }
        int rgb = 0x404040 | (req.path.hashCode() & 0xBFBFBF);
        return new BackendServer.Reply(200, "image/png", png(32, 24, rgb));
    }

    /** {"newStockList":[...]}: the new stocks by pay date, latest first. */
    static BackendServer.Reply newStocks(BackendServer.Request req) {
        StringBuilder json = new StringBuilder("{\"newStockList\":[");
        LocalDate today = LocalDate.now();
        boolean first = true;
        for (CoreData.NewStock s : CoreData.NEW_STOCKS) {
            json.append(first ? "" : ",").append("{\"fld_Stock_Code\":\"").append(s.code).append("\",\"fld_Stock_Name\":\"")
                    .append(s.name).append("\",\"fld_Offering_Price\":\"").append(s.price).append("\",\"fld_Issue_Volume\":\"")
                    .append(s.volume).append("\",\"fld_Top_Vol_Applied\":\"").append(s.limit)
                    .append("\",\"fld_Offering_Proceeds\":\"").append(s.pe).append("\",\"fld_Net_Pay_Date\":\"")
                    .append(s.payDate().format(DAY)).append("\",\"fld_Is_Today\":\"").append(s.payDate().equals(today) ? 1 : 0)
                    .append("\",\"fld_Is_BeforeToday\":\"").append(s.payDate().isBefore(today) ? 0 : 1).append("\"}");
            first = false;
        }
        return BackendServer.Reply.json(json.append("]}").toString());
    }

    /** {"newStockInfo":{...}}: the offer of the stock "code"; 404 for a code not on offer. */
    static BackendServer.Reply newStock(BackendServer.Request req) {
        CoreData.NewStock s = CoreData.newStock(req.param("code", ""));
        if (s == null) {
            return null;
        }
        LocalDate pay = s.payDate();
        String exchange = s.code.startsWith("6") ? "上海证券交易所" : "深圳证券交易所";
        String json = "{\"newStockInfo\":{\"fld_Stock_Name\":\"" + s.name + "\",\"fld_Stock_Code\":\"" + s.code
                + "\",\"fld_net_apply_code\":\"" + s.applyCode + "\",\"fld_Net_Pay_Date\":\"" + pay.format(DAY)
                + "\",\"fld_Offering_Price\":\"" + s.price + "\",\"fld_Offering_Proceeds\":\"" + s.pe
                + "\",\"fld_Issue_Volume\":\"" + s.volume + "\",\"fld_Vol_Issue_Online\":\"" + s.onlineVolume
                + "\",\"fld_Top_Vol_Applied\":\"" + s.limit + "\",\"fld_First_Seller\":\"中信证券\",\"fld_stock_market\":\""
                + exchange + "\",\"fld_Debut_Date\":\"" + pay.plusDays(10).format(DAY) + "\",\"fld_Lucky_Date\":\""
                + pay.plusDays(2).format(DAY) + "\",\"fld_Lucky_Rate\":\"0.0" + (s.code.charAt(5) - '0' + 1)
                + "%\",\"fld_ZhongQian\":\"末四位数：" + s.applyCode.substring(2) + "\"}}";
        return BackendServer.Reply.json(json);
    }

    /** A w*h PNG of one colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[] {8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", z.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
