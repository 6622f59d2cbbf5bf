/*
 * Stand-in backend: the news screens' small data set (news items per channel, the picture carousel,
 * comments, favourites, research reports, fund notices, pushes, feedback threads), and the state the
 * news endpoints change (posted comments, praise counts, favourites, feedback and replies).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewsData {

    /** Channels of the news screen (pid). */
    static final String RD = "100228599", ZQ = "100235808", COMPANY = "100235849", BROADCAST = "111158142",
            HK = "100852160", WORLD = "108532775";

    static final class News {
        final String id, pid, title, time, media, abs, content, img, lineType;

        News(String id, String pid, String title, String time, String media, String abs, String content,
                String img, String lineType) {
            this.id = id;
            this.pid = pid;
            this.title = title;
            this.time = time;
            this.media = media;
            this.abs = abs;
            this.content = content;
            this.img = img;
            this.lineType = lineType;
        }

        String url() {
            return "http://m.newsportal.example/news/" + id + ".html";
        }
    }

    /** A picture of the carousel: an article (isNews "1") or a page (isOut "1" outside the app). */
    static final class Focus {
        final String id, title, img, url, isNews, isOut;

        Focus(String id, String title, String img, String url, String isNews, String isOut) {
            this.id = id;
            this.title = title;
            this.img = img;
            this.url = url;
            this.isNews = isNews;
            this.isOut = isOut;
        }
    }

    static final class Comment {
        final long id, postTime, parentId;
        final String userId, userName, content, parentUserName;
        long praiseCount;

        Comment(long id, String userId, String userName, String content, long postTime, long praiseCount,
                long parentId, String parentUserName) {
            this.id = id;
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.postTime = postTime;
            this.praiseCount = praiseCount;
            this.parentId = parentId;
            this.parentUserName = parentUserName;
        }
    }

    static final class Report {
        final String id, type, code, sname, title, upspace, gradeType, gradeChange, sector, institution, gradeTime,
                eps, content;

        Report(String id, String type, String code, String sname, String title, String upspace, String gradeType,
                String gradeChange, String sector, String institution, String gradeTime, String eps, String content) {
            this.id = id;
            this.type = type;
            this.code = code;
            this.sname = sname;
            this.title = title;
            this.upspace = upspace;
            this.gradeType = gradeType;
            this.gradeChange = gradeChange;
            this.sector = sector;
            this.institution = institution;
            this.gradeTime = gradeTime;
            this.eps = eps;
            this.content = content;
        }
    }

    /** A fund's news or notice; a notice body may run over several pages. */
    static final class FundNotice {
        final String id, code, kind, title, time, media;
        final String[] pages;

        FundNotice(String id, String code, String kind, String title, String time, String media, String... pages) {
            this.id = id;
            this.code = code;
            this.kind = kind;
            this.title = title;
            this.time = time;
            this.media = media;
            this.pages = pages;
        }
    }

    /** A feedback thread: what a user sent and the replies, oldest first. */
    static final class Feedback {
        final String id, uid, account, type;
        final List<String[]> messages = new ArrayList<>(); // {from ("user"/"staff"), text}
        int read; // the messages the user has seen on the thread page

        Feedback(String id, String uid, String account, String type) {
            this.id = id;
            this.uid = uid;
            this.account = account;
            this.type = type;
        }
    }

    static final List<News> NEWS = new ArrayList<>();
    static final List<Focus> FOCUS = new ArrayList<>();
    static final Map<String, List<Comment>> COMMENTS = new LinkedHashMap<>();
    static final List<Report> REPORTS = new ArrayList<>();
    static final List<FundNotice> FUND_NOTICES = new ArrayList<>();
    /** Favourites per user token: {newsid, newstitle, newstime, newsimage}. */
    static final Map<String, List<String[]>> FAVOURITES = new LinkedHashMap<>();
    static final List<Feedback> FEEDBACK = new ArrayList<>();
    /** News pushed to devices, newest first. */
    static final List<String> PUSHED = new ArrayList<>();
    /** Microblog posts made, as "token\ncontent". */
    static final List<String> WEIBO_POSTS = new ArrayList<>();
    /** Topics: topic id to its news ids. */
    static final Map<String, List<String>> TOPICS = new LinkedHashMap<>();
    static long nextCommentId = 5000;
    static int nextFeedbackId = 300;

    static final int FAVOURITE_LIMIT = 200;

    static {
        String img = "http://img.newsportal.example/pic/";
        news("n1001", RD, "央行开展逆回购操作 维护流动性合理充裕", "2024-05-20 09:30:00", "财经日报",
                "央行今日开展逆回购操作，维护银行体系流动性合理充裕。",
                "<p>央行今日以利率招标方式开展逆回购操作。</p><p>市场人士认为，流动性将保持合理充裕。</p>", img + "1001.jpg", "1");
        news("n1002", RD, "两市成交额回升 科技板块领涨", "2024-05-20 10:05:00", "证券时报",
                "两市成交额较上一交易日回升，科技板块领涨。", "<p>沪深两市成交额回升，科技板块全线上涨。</p>",
                img + "1002a.jpg;" + img + "1002b.jpg;" + img + "1002c.jpg", "2");
        news("n1003", RD, "多地出台稳楼市新政", "2024-05-20 11:20:00", "经济观察",
                "多个城市调整住房政策。", "<p>近期多地出台楼市新政。</p>", img + "1003.jpg", "1");
        news("n1004", RD, "新能源汽车销量创新高", "2024-05-19 16:00:00", "汽车周刊",
                "新能源汽车月度销量创历史新高。", "<p>新能源汽车销量持续增长。</p>", img + "1004.jpg", "1");
        news("n2001", ZQ, "券商板块午后拉升", "2024-05-20 13:40:00", "证券时报",
                "券商板块午后快速拉升。", "<p>券商股午后集体走强。</p>", "", "1");
        news("n2002", ZQ, "北向资金净买入超50亿", "2024-05-20 15:10:00", "财经日报",
                "北向资金全天净买入超50亿元。", "<p>北向资金今日大幅净买入。</p>", "", "1");
        news("n3001", COMPANY, "浦发银行发布年度报告", "2024-05-18 18:00:00", "上海证券报",
                "浦发银行发布年度报告，净利润稳定。", "<p>浦发银行年度报告显示经营稳健。</p>", "", "1");
        news("n4001", BROADCAST, "财经早班车：今日重点关注", "2024-05-20 07:00:00", "财经广播",
                "今日市场重点关注事项。", "<p>财经早班车为您梳理今日要闻。</p>", "", "1");
        news("n5001", HK, "港股恒指高开", "2024-05-20 09:45:00", "香港经济报",
                "恒生指数高开。", "<p>港股三大指数集体高开。</p>", "", "1");
        news("n6001", WORLD, "美股三大指数收涨", "2024-05-20 05:10:00", "环球财经",
                "美股三大指数周五收涨。", "<p>美股三大指数收涨，科技股领涨。</p>", "", "1");

        FOCUS.add(new Focus("n1001", "央行开展逆回购操作", img + "f1.jpg", "", "1", "0"));
        FOCUS.add(new Focus("n2001", "券商板块午后拉升", img + "f2.jpg", "", "1", "0"));
        FOCUS.add(new Focus("sp01", "专题：两会财经", img + "f3.jpg", "http://m.newsportal.example/special/sp01.html", "0",
                "0"));

        report("R101", "company", "600000", "浦发银行", "浦发银行：经营稳健，维持买入评级", "23.5", "买入", "维持", "金融",
                "海通证券", "2024-05-17", "平稳增长", "公司经营稳健。资产质量持续改善。维持买入评级。");
        report("R102", "company", "600519", "贵州茅台", "贵州茅台：量价齐升，上调目标价", "15.2", "强烈推荐", "上调", "日常消费",
                "中信证券", "2024-05-16", "快速增长", "公司量价齐升。直销渠道占比提高。上调目标价。");
        report("R103", "company", "000002", "万科A", "万科A：销售承压，下调评级", "5.0", "中性", "下调", "地产",
                "国泰君安", "2024-05-15", "业绩下降", "销售承压。下调评级至中性。");
        report("R201", "industry", "", "银行", "银行业：息差企稳，估值修复", "", "增持", "维持", "金融", "招商证券",
                "2024-05-17", "", "行业息差企稳。估值有望修复。");
        report("R202", "industry", "", "汽车", "汽车行业：新能源渗透率持续提升", "", "推荐", "首次", "汽车", "华泰证券",
                "2024-05-14", "", "新能源渗透率持续提升。");
        report("R301", "forecast", "600036", "招商银行", "招商银行2024年业绩预测", "", "买入", "维持", "金融", "广发证券",
                "2024-05-13", "平稳增长", "预计全年净利润稳定增长。");
        report("R401", "morning", "", "", "券商晨会：关注政策落地节奏", "", "", "", "", "中金公司", "2024-05-20", "",
                "今日晨会要点：关注政策落地节奏。");
        report("R501", "strategy", "", "", "策略报告：震荡市中的结构性机会", "", "", "", "", "兴业证券", "2024-05-18", "",
                "市场处于震荡格局。结构性机会仍存。");

        FUND_NOTICES.add(new FundNotice("F1001", "110022", "news", "易方达消费行业基金经理解读后市", "2024-05-19", "基金周刊",
                "<p>基金经理认为消费行业具备长期配置价值。</p>"));
        FUND_NOTICES.add(new FundNotice("F1002", "110022", "notice", "易方达消费行业股票型基金分红公告", "2024-05-10", "基金公司",
                "<p>第一页：本基金拟进行分红。</p>", "<p>第二页：权益登记日与除息日安排。</p>"));
        FUND_NOTICES.add(new FundNotice("F2001", "161725", "notice", "招商中证白酒指数基金招募说明书更新", "2024-05-08", "基金公司",
                "<p>招募说明书更新摘要。</p>"));
        FUND_NOTICES.add(new FundNotice("B3001", "110022", "bond", "债券持有人会议公告", "2024-05-06", "基金公司",
                "<p>债券持有人会议相关事项。</p>"));

        TOPICS.put("T01", new ArrayList<>(List.of("n1001", "n1003", "n2002")));
        reset();
    }

    /** Puts the state that the endpoints change (comments, favourites, pushes, feedback) back as shipped. */
    public static synchronized void reset() {
        COMMENTS.clear();
        FAVOURITES.clear();
        PUSHED.clear();
        FEEDBACK.clear();
        WEIBO_POSTS.clear();
        nextCommentId = 5000;
        nextFeedbackId = 300;
        long day = 1716163200000L; // 2024-05-20 08:00 CST
        COMMENTS.put("n1001", new ArrayList<>());
        COMMENTS.get("n1001").add(new Comment(4001, "u11", "老股民", "利好市场，看好后市。", day + 3600000L, 25, 0, ""));
        COMMENTS.get("n1001").add(new Comment(4002, "u12", "价值投资", "流动性充裕有利于稳定预期。", day + 7200000L, 3, 0, ""));
        COMMENTS.get("n1001").add(new Comment(4003, "u13", "小散", "同意楼上。", day + 9000000L, 0, 4002, "价值投资"));
        COMMENTS.put("n2001", new ArrayList<>());
        COMMENTS.get("n2001").add(new Comment(4101, "u11", "老股民", "券商又要起飞了。", day + 20000000L, 12, 0, ""));

        PUSHED.add("n1002");
        PUSHED.add("n1001");

        Feedback fb = new Feedback("201", "10001", "demo", "数据问题");
        fb.messages.add(new String[] {"user", "自选股行情刷新慢"});
        fb.messages.add(new String[] {"staff", "您好，已优化行情刷新，请更新后再试。"});
        FEEDBACK.add(fb);
    }

    private NewsData() {
    }

    private static void news(String id, String pid, String title, String time, String media, String abs,
            String content, String img, String lineType) {
        NEWS.add(new News(id, pid, title, time, media, abs, content, img, lineType));
    }

    private static void report(String id, String type, String code, String sname, String title, String upspace,
            String gradeType, String gradeChange, String sector, String institution, String gradeTime, String eps,
            String content) {
        REPORTS.add(new Report(id, type, code, sname, title, upspace, gradeType, gradeChange, sector, institution,
                gradeTime, eps, content));
    }

    static News news(String id) {
        for (News n : NEWS) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    static List<News> channel(String pid) {
        List<News> list = new ArrayList<>();
        for (News n : NEWS) {
            if (n.pid.equals(pid)) {
                list.add(n);
            }
        }
        return list;
    }

    static Report report(String id) {
        for (Report r : REPORTS) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    static FundNotice fundNotice(String id) {
        for (FundNotice f : FUND_NOTICES) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    static Feedback feedback(String id) {
        for (Feedback f : FEEDBACK) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }
}
