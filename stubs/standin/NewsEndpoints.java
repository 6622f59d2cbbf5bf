/*
 * Stand-in backend: the endpoints that the news screens call (see BackendServer), answered from
 * NewsData in the formats the app's parsers read: news lists and articles as <doc> XML
 * (NewsDataContextParseUtil, FundNoticeContentDataContextParseUtil, XmlPullUtil), comments and
 * reports as JSON, real-time titles as "title$*time$*id|*" records, feedback as plain codes.
 */
package standin;

import standin.BackendServer.Reply;
import standin.BackendServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NewsEndpoints {

    private static final String[] NEWS_HOSTS = {"wapi.newsportal.example", "wapi.newsapp.example"};
    private static final String[] COMMENT_HOSTS = {"comment.tool.newsportal.example", "comment.tool.newsapp.example"};
    private static final String[] FAV_HOSTS = {"wiapi.newsportal.example", "wiapi.newsapp.example"};

    private NewsEndpoints() {
    }

    static void register() {
        for (String host : NEWS_HOSTS) {
            BackendServer.on(host, "/Api_newsXml_v3.cc", NewsEndpoints::channelList);
            BackendServer.on(host, "/news/stocknews", NewsEndpoints::channelList);
            BackendServer.on(host, "/news/hot", NewsEndpoints::channelList);
            BackendServer.on(host, "/Api_newsDetail.cc", NewsEndpoints::article);
            BackendServer.on(host, "/news/content", NewsEndpoints::article);
            BackendServer.on(host, "/news/noticecontent", NewsEndpoints::article);
            BackendServer.on(host, "/news/topic", NewsEndpoints::topic);
            BackendServer.on(host, "/news/pushhistory", NewsEndpoints::pushHistory);
            BackendServer.on(host, "/news/list", r -> titles(NewsData.NEWS));
            BackendServer.on(host, "/news/jiepan", r -> titles(NewsData.channel(NewsData.ZQ)));
        }
        BackendServer.on("nwapi.newsapp.example", "/blocks", NewsEndpoints::headlines);
        BackendServer.on("hq.wiapi.newsapp.example", "/a/quotelist", MarketEndpoints::quote);
        for (String host : COMMENT_HOSTS) {
            BackendServer.on(host, "/Comment/GetCommentNext.do", NewsEndpoints::comments);
            BackendServer.on(host, "/Comment/PostComment.do", NewsEndpoints::postComment);
            BackendServer.on(host, "/Comment/Support.do", NewsEndpoints::praise);
        }
        for (String host : FAV_HOSTS) {
            BackendServer.on(host, "/news/favnews.php", NewsEndpoints::favourites);
        }
        BackendServer.on("report.newsportal.example", "/report/content", NewsEndpoints::reportContent);
        BackendServer.on("report.newsportal.example", "/report/", NewsEndpoints::reports);
        BackendServer.on("f10.quote.example", "/info/fund/news", r -> fundList(r, "news"));
        BackendServer.on("f10.quote.example", "/info/fund/notice", r -> fundList(r, "notice"));
        BackendServer.on("f10.quote.example", "/info/bond/notice", r -> fundList(r, "bond"));
        BackendServer.on("f10.quote.example", "/info/fund/noticecontent", NewsEndpoints::fundNoticeContent);
        BackendServer.on("f10.quote.example", "/info/bond/noticecontent", NewsEndpoints::fundNoticeContent);
        BackendServer.on("push.example", "/news/push", NewsEndpoints::push);
        BackendServer.on("feedback.example", "/feedback/post.php",
                r -> Reply.text(blank(r.param("content", "")) ? "failed" : "success"));
        BackendServer.on("feedback.example", "/feedback/online.php", NewsEndpoints::feedbackOnline);
        BackendServer.on("feedback.example", "/feedback/leavemessage.php", NewsEndpoints::feedbackLeaveMessage);
        BackendServer.on("feedback.example", "/feedback/reply.php", NewsEndpoints::feedbackReply);
        BackendServer.on("feedback.example", "/feedback/isread.php", NewsEndpoints::feedbackIsRead);
        BackendServer.on("test.feedback.example", "/feedback/messages.php", NewsEndpoints::feedbackPage);
        BackendServer.on("test.feedback.example", "/feedback/showOnlineM.php", NewsEndpoints::feedbackThreadPage);
        BackendServer.on("t.microblog.example", "/share", NewsEndpoints::weiboShare);
        BackendServer.on("img.newsportal.example", "/pic/", NewsEndpoints::picture);
        // the recently browsed stocks (MultiSnapShotPackage): the watchlist's quote rows
        BackendServer.on("hq.quote.example", "/list/zjll", r -> MyStockEndpoints.snapshot(r, false));
    }

    // ---------------------------------------------------------------- news lists and articles

    /** A channel's page: the carousel and the items of channel pid (page pn from 0, pc a page). */
    private static Reply channelList(Request r) {
        String pid = r.param("pid", NewsData.RD);
        int pn = intParam(r, "pn", 0);
        int pc = intParam(r, "pc", 20);
        List<NewsData.News> items = NewsData.channel(pid);
        if (r.path.startsWith("/Api_newsXml_v3") && NewsData.RD.equals(pid)) {
            // the headline block (blocks) already holds the first headlines
            items = items.subList(Math.min(HEADLINES, items.size()), items.size());
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        if (pn <= 1 && (NewsData.RD.equals(pid) || NewsData.HK.equals(pid) || NewsData.WORLD.equals(pid))) {
            focus(sb);
        }
        int from = Math.max(pn - 1, 0) * pc;
        if (r.path.startsWith("/Api_newsXml_v3")) {
            from = pn * pc; // this list counts its pages from 0
        }
        for (int i = from; i < Math.min(from + pc, items.size()); i++) {
            newsItem(sb, items.get(i));
        }
        return Reply.xml(sb.append("</doc>").toString());
    }

    static final int HEADLINES = 2;

    /** The headline block of the news screen: the carousel and the first headlines. */
    private static Reply headlines(Request r) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        focus(sb);
        List<NewsData.News> rd = NewsData.channel(NewsData.RD);
        for (int i = 0; i < Math.min(HEADLINES, rd.size()); i++) {
            newsItem(sb, rd.get(i));
        }
        return Reply.xml(sb.append("</doc>").toString());
    }

    private static void focus(StringBuilder sb) {
        sb.append("<focus>");
        for (NewsData.Focus f : NewsData.FOCUS) {
            sb.append("<frame>").append(tag("id", f.id)).append(tag("title", f.title)).append(tag("img", f.img))
                    .append(tag("url", f.url)).append(tag("isnews", f.isNews)).append(tag("isout", f.isOut))
                    .append("</frame>");
        }
        sb.append("</focus>");
    }

    private static void newsItem(StringBuilder sb, NewsData.News n) {
        sb.append("<news>").append(tag("id", n.id)).append(tag("title", n.title)).append(tag("time", n.time))
                .append(tag("media", n.media)).append(tag("abstract", n.abs)).append(tag("url", n.url()))
                .append(tag("img", n.img.contains(";") ? "" : n.img)).append(tag("lineimg", n.img))
                .append(tag("linetype", n.lineType)).append(tag("place", place(n.time))).append("</news>");
    }

    /** When a news item came out: "2" today, "1" yesterday, "0" before. */
    private static String place(String time) {
        java.time.LocalDate day = java.time.LocalDate.parse(time.substring(0, 10));
        java.time.LocalDate today = java.time.LocalDate.now();
        return day.equals(today) ? "2" : day.equals(today.minusDays(1)) ? "1" : "0";
    }

    /** One article by newsId or id, with the tags of both article readers (XmlPullUtil, FundNotice...). */
    private static Reply article(Request r) {
        String id = r.param("newsId", r.param("id", ""));
        NewsData.News n = NewsData.news(id);
        if (n == null && NewsData.fundNotice(id) != null) {
            return fundNoticeContent(r); // a fund's news opens as news content
        }
        String[] report = n == null ? MarketPages.report(id) : null;
        if (report != null) { // a stock's report (YanBaoFragment) opens as news content
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>" + tag("newsId", id) + tag("title", report[0])
                    + tag("date", report[1]) + tag("media", "研究所") + tag("content", report[2]) + "</doc>");
        }
        if (n == null) {
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc></doc>");
        }
        String picture = n.img.contains(";") ? n.img.substring(0, n.img.indexOf(';')) : n.img;
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>" + tag("id", n.id) + tag("newsId", n.id)
                + tag("title", n.title) + tag("time", n.time) + tag("date", n.time) + tag("media", n.media)
                + tag("picture", picture) + tag("url", n.url()) + tag("content", n.content) + tag("TotalPage", "1")
                + "</doc>");
    }

    /** A topic's news (spid), one page (w) only. */
    private static Reply topic(Request r) {
        List<String> ids = NewsData.TOPICS.get(r.param("spid", ""));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        if (ids != null && intParam(r, "w", 1) <= 1) {
            for (String id : ids) {
                newsItem(sb, NewsData.news(id));
            }
        }
        return Reply.xml(sb.append("</doc>").toString());
    }

    /** The news pushed so far, newest first, page pn (from 1) of pc. */
    private static Reply pushHistory(Request r) {
        int pn = intParam(r, "pn", 1);
        int pc = intParam(r, "pc", 20);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        int from = Math.max(pn - 1, 0) * pc;
        for (int i = from; i < Math.min(from + pc, NewsData.PUSHED.size()); i++) {
            newsItem(sb, NewsData.news(NewsData.PUSHED.get(i)));
        }
        return Reply.xml(sb.append("</doc>").toString());
    }

    /** Real-time titles: "title$*time$*newsid" records (time as yyyyMMddHHmm) joined by "|*". */
    private static Reply titles(List<NewsData.News> items) {
        StringBuilder sb = new StringBuilder();
        for (NewsData.News n : items) {
            if (sb.length() > 0) {
                sb.append("|*");
            }
            sb.append(n.title).append("$*").append(n.time.replaceAll("\\D", "").substring(0, 12)).append("$*").append(n.id);
        }
        return Reply.text(sb.toString());
    }

    /** The push poll: the newest pushed news as {"aps":{nid, alert, time}}. */
    private static Reply push(Request r) {
        if (NewsData.PUSHED.isEmpty()) {
            return Reply.text("");
        }
        NewsData.News n = NewsData.news(NewsData.PUSHED.get(0));
        return Reply.json("{\"aps\":{\"nid\":" + q(n.id) + ",\"alert\":" + q(n.title) + ",\"time\":" + q(n.time) + "}}");
    }

    // ---------------------------------------------------------------- comments

    /** Comments of articleid: the hot ones and page pagenum (from 1) of pagesize, newest first. */
    private static Reply comments(Request r) {
        List<NewsData.Comment> all = NewsData.COMMENTS.getOrDefault(r.param("articleid", ""), new ArrayList<>());
        int pageSize = intParam(r, "pagesize", 20);
        int pageNum = Math.max(intParam(r, "pagenum", 1), 1);
        List<NewsData.Comment> newest = new ArrayList<>(all);
        newest.sort(Comparator.comparingLong((NewsData.Comment c) -> c.postTime).reversed());
        List<NewsData.Comment> hot = new ArrayList<>();
        for (NewsData.Comment c : all) {
            if (c.praiseCount >= 10) {
                hot.add(c);
            }
        }
        hot.sort(Comparator.comparingLong((NewsData.Comment c) -> c.praiseCount).reversed());
        StringBuilder sb = new StringBuilder("{\"status\":\"1\",\"revdata\":{\"top5articledata\":[");
        appendComments(sb, hot.subList(0, Math.min(5, hot.size())), all);
        sb.append("],\"articledata\":[");
        int from = (pageNum - 1) * pageSize;
        appendComments(sb, newest.subList(Math.min(from, newest.size()), Math.min(from + pageSize, newest.size())), all);
        sb.append("],\"pagenum\":\"").append(pageNum).append("\",\"pagesize\":\"").append(pageSize)
                .append("\",\"commentcount\":\"").append(all.size()).append("\"}}");
        return Reply.json(sb.toString());
    }

    private static void appendComments(StringBuilder sb, List<NewsData.Comment> list, List<NewsData.Comment> all) {
        for (int i = 0; i < list.size(); i++) {
            NewsData.Comment c = list.get(i);
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(c.id).append(",\"userid\":").append(q(c.userId))
                    .append(",\"username\":").append(q(c.userName)).append(",\"content\":").append(q(c.content))
                    .append(",\"posttime\":").append(c.postTime).append(",\"poststr\":\"\",\"postip\":\"\"")
                    .append(",\"praisecount\":").append(c.praiseCount).append(",\"ispraise\":0")
                    .append(",\"parentid\":").append(c.parentId).append(",\"parentusername\":")
                    .append(q(c.parentUserName)).append(",\"logo\":\"\"}");
        }
    }

    /** Posts a comment (articleid, parentid, comment) for the user of the userToken cookie. */
    private static Reply postComment(Request r) {
        String token = cookie(r, "userToken");
        String content = r.param("comment", "").trim();
        if (token == null) {
            return Reply.json("{\"status\":\"0\",\"msg\":\"请先登录\"}");
        }
        if (content.isEmpty()) {
            return Reply.json("{\"status\":\"0\",\"msg\":\"评论内容不能为空\"}");
        }
        List<NewsData.Comment> list = NewsData.COMMENTS.computeIfAbsent(r.param("articleid", ""), k -> new ArrayList<>());
        long parentId = intParam(r, "parentid", 0);
        String parentName = "";
        for (NewsData.Comment c : list) {
            if (c.id == parentId) {
                parentName = c.userName;
            }
        }
        long id;
        synchronized (NewsData.class) {
            id = NewsData.nextCommentId++;
        }
        list.add(new NewsData.Comment(id, token, "网友" + token, content, System.currentTimeMillis(), 0,
                parentName.isEmpty() ? 0 : parentId, parentName));
        return Reply.json("{\"status\":\"1\",\"revdata\":{\"success\":\"1\",\"id\":" + id + "}}");
    }

    /** Praises a comment (commentid). */
    private static Reply praise(Request r) {
        long id = intParam(r, "commentid", -1);
        for (List<NewsData.Comment> list : NewsData.COMMENTS.values()) {
            for (NewsData.Comment c : list) {
                if (c.id == id) {
                    c.praiseCount++;
                    return Reply.json("{\"status\":\"1\",\"revdata\":{\"success\":\"1\",\"praisecount\":" + c.praiseCount
                            + "}}");
                }
            }
        }
        return Reply.json("{\"status\":\"0\",\"revdata\":{\"success\":\"0\"}}");
    }

    // ---------------------------------------------------------------- favourites

    /** The user's favourite news (ActionRoller Download, Add, Delete; the item in the cookie). */
    private static Reply favourites(Request r) {
        String token = cookie(r, "userToken");
        if (token == null) {
            return Reply.text("NOTLOGIN");
        }
        List<String[]> favs = NewsData.FAVOURITES.computeIfAbsent(token, k -> new ArrayList<>());
        String action = r.param("ActionRoller", "Download");
        String newsId = cookie(r, "newsid");
        if ("Add".equalsIgnoreCase(action)) {
            if (favs.size() >= NewsData.FAVOURITE_LIMIT) {
                return Reply.text("ADEXCEED");
            }
            favs.removeIf(f -> f[0].equals(newsId));
            favs.add(0, new String[] {newsId, decode(cookie(r, "newstitle")), cookie(r, "newstime"),
                    cookie(r, "newsimage")});
            return Reply.text("ADSUCCESS");
        }
        if ("Delete".equalsIgnoreCase(action)) {
            favs.removeIf(f -> f[0].equals(newsId));
            return Reply.text("DLTSUCCESS");
        }
        if (favs.isEmpty()) {
            return Reply.text("NODATA");
        }
        StringBuilder sb = new StringBuilder("[");
        for (String[] f : favs) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"newsid\":").append(q(f[0])).append(",\"newstitle\":")
                    .append(q(f[1])).append(",\"newstime\":").append(q(f[2])).append(",\"newsimage\":").append(q(f[3]))
                    .append("}");
        }
        return Reply.json(sb.append("]").toString());
    }

    // ---------------------------------------------------------------- research reports

    private static final String[] SPACES = {null, "10", "20", "30", "50", "100"};

    /** A report list (company, industry, forecast, morning, strategy), filtered, page pn (from 1) of pc. */
    private static Reply reports(Request r) {
        String type = r.path.substring("/report/".length());
        List<NewsData.Report> list = new ArrayList<>();
        for (NewsData.Report rep : NewsData.REPORTS) {
            if (!rep.type.equals(type)) {
                continue;
            }
            int space = intParam(r, "space", 0);
            if (space > 0 && space < SPACES.length && !(parse(rep.upspace) > Double.parseDouble(SPACES[space]))) {
                continue;
            }
            if (!matches(r, "industry", rep.sector) || !matches(r, "grdtype", rep.gradeType)
                    || !matches(r, "grdchange", rep.gradeChange) || !matches(r, "eps", rep.eps)) {
                continue;
            }
            list.add(rep);
        }
        int pc = Math.max(intParam(r, "pc", 20), 1);
        int pn = Math.max(intParam(r, "pn", 1), 1);
        int pages = Math.max((list.size() + pc - 1) / pc, 1);
        StringBuilder sb = new StringBuilder("{\"count\":\"" + pages + "\",\"data\":[");
        int from = (pn - 1) * pc;
        for (int i = from; i < Math.min(from + pc, list.size()); i++) {
            NewsData.Report rep = list.get(i);
            sb.append(i > from ? "," : "").append("{\"id\":").append(q(rep.id)).append(",\"code\":").append(q(rep.code))
                    .append(",\"sname\":").append(q(rep.sname)).append(",\"title\":").append(q(rep.title))
                    .append(",\"upspace\":").append(q(rep.upspace)).append(",\"gradetype\":").append(q(rep.gradeType))
                    .append(",\"gradechange\":").append(q(rep.gradeChange)).append(",\"sector\":").append(q(rep.sector))
                    .append(",\"institution\":").append(q(rep.institution)).append(",\"gradetime\":")
                    .append(q(rep.gradeTime)).append(",\"eps\":").append(q(rep.eps)).append("}");
        }
        return Reply.json(sb.append("]}").toString());
    }

    private static boolean matches(Request r, String param, String value) {
        String want = r.param(param, "");
        return want.isEmpty() || want.equals(value);
    }

    private static Reply reportContent(Request r) {
        NewsData.Report rep = NewsData.report(r.param("id", ""));
        if (rep == null) {
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc></doc>");
        }
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc><data>" + tag("id", rep.id)
                + tag("code", rep.code) + tag("name", rep.sname) + tag("title", rep.title)
                + tag("institution", rep.institution) + tag("gradetype", rep.gradeType)
                + tag("gradechange", rep.gradeChange) + tag("gradetime", rep.gradeTime) + tag("content", rep.content)
                + "</data></doc>");
    }

    // ---------------------------------------------------------------- fund news and notices

    /** A fund's news, notices or bond notices (code, page p from 1, c a page); bond items are <data>. */
    private static Reply fundList(Request r, String kind) {
        String code = r.param("code", "");
        int p = Math.max(intParam(r, "p", 1), 1);
        int c = Math.max(intParam(r, "c", 20), 1);
        List<NewsData.FundNotice> list = new ArrayList<>();
        for (NewsData.FundNotice f : NewsData.FUND_NOTICES) {
            if (f.kind.equals(kind) && f.code.equals(code)) {
                list.add(f);
            }
        }
        String item = "bond".equals(kind) ? "data" : "news";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><doc>");
        int from = (p - 1) * c;
        for (int i = from; i < Math.min(from + c, list.size()); i++) {
            NewsData.FundNotice f = list.get(i);
            sb.append("<").append(item).append(">").append(tag("id", f.id)).append(tag("title", f.title))
                    .append(tag("time", f.time)).append(tag("media", f.media)).append(tag("src", f.code))
                    .append("</").append(item).append(">");
        }
        return Reply.xml(sb.append("</doc>").toString());
    }

    /** One page (p, from 1) of a notice's body; bond notices are sent in GBK, as the app reads them. */
    private static Reply fundNoticeContent(Request r) {
        NewsData.FundNotice f = NewsData.fundNotice(r.param("id", ""));
        boolean bond = r.path.startsWith("/info/bond/");
        String body = "<doc></doc>";
        if (f != null) {
            int p = Math.min(Math.max(intParam(r, "p", 1), 1), f.pages.length);
            body = "<doc>" + tag("id", f.id) + tag("title", f.title) + tag("date", f.time) + tag("media", f.media)
                    + tag("content", f.pages[p - 1]) + tag("TotalPage", String.valueOf(f.pages.length)) + "</doc>";
        }
        return bond ? Reply.text(body, java.nio.charset.Charset.forName("GBK")) : Reply.xml(body);
    }

    // ---------------------------------------------------------------- feedback

    /** Feedback from a signed-in user (uid, account): opens a thread; "1" when taken, "0" when empty. */
    private static Reply feedbackOnline(Request r) {
        if (blank(r.param("content", "")) || blank(r.param("uid", ""))) {
            return Reply.text("0");
        }
        openThread(r.param("uid", ""), r.param("account", ""), r.param("questionType", ""), r.param("content", ""));
        return Reply.text("1");
    }

    /** Feedback from a visitor, who may leave a contact (email) instead of an account. */
    private static Reply feedbackLeaveMessage(Request r) {
        if (blank(r.param("content", ""))) {
            return Reply.text("0");
        }
        openThread("", r.param("email", ""), r.param("questionType", ""), r.param("content", ""));
        return Reply.text("1");
    }

    /** Opens a thread with the user's feedback and the staff's answer to it. */
    private static synchronized void openThread(String uid, String account, String type, String content) {
        NewsData.Feedback fb = new NewsData.Feedback(String.valueOf(NewsData.nextFeedbackId++), uid, account, type);
        fb.messages.add(new String[] {"user", content});
        fb.messages.add(new String[] {"staff", "您好，已收到您的反馈“" + content + "”，我们会尽快处理。"});
        NewsData.FEEDBACK.add(fb);
    }

    /** A user's further message in a thread (feedbackId, content, account). */
    private static Reply feedbackReply(Request r) {
        NewsData.Feedback fb = NewsData.feedback(r.param("feedbackId", ""));
        if (fb == null || blank(r.param("content", "")) || !fb.account.equals(r.param("account", ""))) {
            return Reply.text("0");
        }
        synchronized (NewsData.class) {
            fb.messages.add(new String[] {"user", r.param("content", "")});
        }
        return Reply.text("1");
    }

    /** "1" while a thread of the user (uid, account) has a reply the user hasn't read on its page, else "0". */
    private static Reply feedbackIsRead(Request r) {
        for (NewsData.Feedback fb : NewsData.FEEDBACK) {
            if (fb.account.equals(r.param("account", "-")) && fb.uid.equals(r.param("uid", ""))) {
                for (int i = fb.read; i < fb.messages.size(); i++) {
                    if ("staff".equals(fb.messages.get(i)[0])) {
                        return Reply.text("1");
                    }
                }
            }
        }
        return Reply.text("0");
    }

    /** The page of a user's threads (uid or account); each links to its thread page. */
    private static Reply feedbackPage(Request r) {
        StringBuilder sb = new StringBuilder("<html><body><h3>我的反馈</h3><ul>");
        for (NewsData.Feedback fb : NewsData.FEEDBACK) {
            if ((!fb.uid.isEmpty() && fb.uid.equals(r.param("uid", ""))) || fb.account.equals(r.param("account", "-"))) {
                String last = fb.messages.get(fb.messages.size() - 1)[0];
                sb.append("<li><a href=\"http://test.feedback.example/feedback/showOnlineM.php?feedbackId=").append(fb.id)
                        .append("\">").append(MyStockData.xml(fb.messages.get(0)[1])).append("</a> ")
                        .append("staff".equals(last) ? "已回复" : "待回复").append("</li>");
            }
        }
        return html(sb.append("</ul></body></html>").toString());
    }

    /** A thread's page; showing it marks the thread's messages read. */
    private static Reply feedbackThreadPage(Request r) {
        NewsData.Feedback fb = NewsData.feedback(r.param("feedbackId", ""));
        StringBuilder sb = new StringBuilder("<html><body>");
        if (fb != null) {
            fb.read = fb.messages.size();
            for (String[] m : fb.messages) {
                sb.append("<p class=\"").append(m[0]).append("\">").append("staff".equals(m[0]) ? "客服：" : "我：")
                        .append(MyStockData.xml(m[1])).append("</p>");
            }
        }
        return html(sb.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- sharing

    /** A microblog post (multipart "token" and "content"): refused without a token or when repeated. */
    private static Reply weiboShare(Request r) {
        Map<String, String> form = TrainingEndpoints.multipart(r.bodyText());
        String token = form.get("token");
        String content = form.get("content");
        String code;
        if (blank(token) || "null".equals(token) || blank(content)) {
            code = "REQUST_FAIL";
        } else {
            synchronized (NewsData.class) {
                code = NewsData.WEIBO_POSTS.contains(token + "\n" + content) ? "WARNING_ARTICLE_DUPLATION" : "REQUST_SUCCESS";
                NewsData.WEIBO_POSTS.add(token + "\n" + content);
            }
        }
        return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><status_code>" + code
                + "</status_code></result>");
    }

    /** A news picture: a small solid PNG, its shade taken from the file name. */
    private static Reply picture(Request r) {
        int shade = 0x60 + Math.abs(r.path.hashCode() % 0x80);
        return new Reply(200, "image/png", CoreEndpoints.png(40, 30, (shade << 16) | (shade << 8) | 0xC0));
    }

    // ---------------------------------------------------------------- helpers

    static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A cookie's value from the Cookie header, or null when absent, empty or "null". */
    private static String cookie(Request r, String name) {
        String v = MyStockData.cookie(r.headers.get("cookie"), name);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static String decode(String s) {
        try {
            return s == null ? "" : java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int intParam(Request r, String name, int def) {
        return MyStockData.toInt(r.param(name, String.valueOf(def)), def);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + MyStockData.xml(value == null ? "" : value) + "</" + name + ">";
    }

    private static String q(String s) {
        return MarketPages.q(s == null ? "" : s);
    }
}
