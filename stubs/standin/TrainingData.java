/*
 * Stand-in backend: the training screens' small data set (teachers, courses, chat rooms and their
 * messages, users' follows and favourites, course orders, strategies with their trades and monthly
 * yields, sales offices and advisers). The endpoints in TrainingEndpoints compute their replies from
 * it; what a request changes (a follow, a message, an order) is kept here while the server runs.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrainingData {

    public static final class Teacher {
        public final String id, name, initial, intro, logourl;
        public final boolean online;
        public int joinnum;
        /** When the teacher last posted a viewpoint (ms). */
        public long lastPoint;

        Teacher(String id, String name, String initial, String intro, int joinnum, boolean online, long lastPoint) {
            this.id = id;
            this.name = name;
            this.initial = initial;
            this.intro = intro;
            this.joinnum = joinnum;
            this.online = online;
            this.lastPoint = lastPoint;
            this.logourl = "http://minimg.example/teacher/" + id + "_96.jpg";
        }
    }

    public static final class Course {
        /** open, live, limit, order, text or vip. */
        public final String type;
        public final String classid, classname, teacherid, productid, priceid, price, packname, time;
        public final int homeType;
        public final boolean over;
        public int joinnum;

        Course(String type, int homeType, String classid, String classname, String teacherid, String price,
                String packname, String time, boolean over, int joinnum) {
            this.type = type;
            this.homeType = homeType;
            this.classid = classid;
            this.classname = classname;
            this.teacherid = teacherid;
            this.price = price;
            this.packname = packname;
            this.time = time;
            this.over = over;
            this.joinnum = joinnum;
            this.productid = "P" + classid;
            this.priceid = "J" + classid;
        }
    }

    public static final class Room {
        public final String id, name, type, teacherid;
        public final List<String[]> messages = new ArrayList<>();

        Room(String id, String name, String type, String teacherid) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.teacherid = teacherid;
        }
    }

    public static final class User {
        public final String id, name, phone;
        public final boolean teacher;
        public String chief = "0";
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> collects = new LinkedHashSet<>();
        public final String remainamount;

        User(String id, String name, String phone, boolean teacher, String remainamount) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.teacher = teacher;
            this.remainamount = remainamount;
        }
    }

    public static final class Order {
        public final String id, productid, priceid, userid, amount;
        public final boolean paid;

        Order(String id, String productid, String priceid, String userid, String amount) {
            this.id = id;
            this.productid = productid;
            this.priceid = priceid;
            this.userid = userid;
            this.amount = amount;
            this.paid = false;
        }
    }

    public static final class Strategy {
        public final String id, name, price;
        /** stockName, stockCode, time, buy(1)/sell(2), count, price. */
        public final List<String[]> trades = new ArrayList<>();
        /** year, then twelve monthly yields ("" for a month to come). */
        public final List<String[]> years = new ArrayList<>();

        Strategy(String id, String name, String price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }

        /** Over the months with a yield: {total, the last month's, winning months in %, mean a month, months}. */
        double[] yields() {
            double total = 0, month = 0;
            int months = 0, wins = 0;
            for (String[] year : years) {
                for (int m = 1; m < year.length; m++) {
                    if (!year[m].isEmpty()) {
                        month = Double.parseDouble(year[m]);
                        total += month;
                        months++;
                        wins += month > 0 ? 1 : 0;
                    }
                }
            }
            return new double[] {total, month, months == 0 ? 0 : wins * 100.0 / months, months == 0 ? 0 : total / months, months};
        }
    }

    public static final Map<String, Teacher> TEACHERS = new LinkedHashMap<>();
    public static final List<Course> COURSES = new ArrayList<>();
    public static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    public static final Map<String, User> USERS = new LinkedHashMap<>();
    public static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    public static final Map<String, Strategy> STRATEGIES = new LinkedHashMap<>();
    /** Sales offices: id, name, location ("latitude,longitude"), address, phone, commission, remark. */
    public static final List<String[]> AGENCIES = new ArrayList<>();
    /** Advisers: id, name, address, agency id (where they work), duty. */
    public static final List<String[]> ADVISERS = new ArrayList<>();
    static int nextOrder = 100001;

    static {
        reset();
    }

    private TrainingData() {
    }

    /** Puts the data set back as it ships. */
    public static synchronized void reset() {
        TEACHERS.clear();
        COURSES.clear();
        ROOMS.clear();
        USERS.clear();
        ORDERS.clear();
        STRATEGIES.clear();
        AGENCIES.clear();
        ADVISERS.clear();
        nextOrder = 100001;
        teacher(new Teacher("101", "王明", "W", "短线实战，擅长题材股", 3200, true, 1700000000000L));
        teacher(new Teacher("102", "李华", "L", "价值投资与财报分析", 1800, false, 1690000000000L));
        teacher(new Teacher("103", "张强", "Z", "均线与趋势交易", 950, true, 1680000000000L));
        COURSES.add(new Course("open", 1, "201", "早盘热点解读", "101", "0", "", "09:00-09:30", false, 560));
        COURSES.add(new Course("live", 1, "202", "趋势交易实战直播", "103", "98", "", "14:00-15:00", false, 230));
        COURSES.add(new Course("limit", 1, "203", "读懂资产负债表", "102", "0", "财报入门", "", true, 410));
        COURSES.add(new Course("order", 1, "204", "估值方法十讲", "102", "198", "价值投资套餐", "", true, 120));
        COURSES.add(new Course("order", 2, "205", "期货套期保值", "103", "298", "期货进阶", "", false, 60));
        COURSES.add(new Course("text", 1, "206", "王明文字直播间", "101", "0", "", "", false, 880));
        COURSES.add(new Course("vip", 1, "207", "王明VIP文字直播", "101", "68", "", "", false, 75));
        Room free = new Room("r101", "王明免费直播室", "1", "101");
        free.messages.add(new String[] {"101", "王明", "今天关注券商板块的放量。"});
        free.messages.add(new String[] {"9002", "学员甲", "老师，半导体还能拿吗？"});
        free.messages.add(new String[] {"101", "王明", "语音 3秒", "v1.amr"});
        ROOMS.put(free.id, free);
        ROOMS.put("r102", new Room("r102", "王明VIP直播室", "2", "101"));
        ROOMS.put("r301", new Room("r301", "张强趋势直播室", "1", "103"));
        User user = new User("9001", "testuser", "13800000000", false, "120.00");
        user.follows.add("102");
        user.collects.add("201");
        user.collects.add("204");
        USERS.put(user.id, user);
        USERS.put("101", new User("101", "wangming", "13900000000", true, "0.00"));
        Strategy s1 = new Strategy("31", "稳健成长策略", "300");
        s1.trades.add(new String[] {"浦发银行", "600000", "2023-03-01 10:12", "1", "2000", "7.52"});
        s1.trades.add(new String[] {"招商银行", "600036", "2023-03-08 13:40", "1", "500", "35.10"});
        s1.trades.add(new String[] {"浦发银行", "600000", "2023-03-20 09:45", "2", "2000", "7.66"});
        s1.trades.add(new String[] {"万科A", "000002", "2023-04-02 14:20", "1", "1000", "9.78"});
        s1.years.add(new String[] {"2022", "1.20", "-0.80", "2.10", "0.50", "-1.30", "3.40", "0.90", "-2.20", "1.10", "0.00", "2.60", "1.70"});
        s1.years.add(new String[] {"2023", "2.30", "1.10", "-0.60", "0.80", "", "", "", "", "", "", "", ""});
        STRATEGIES.put(s1.id, s1);
        Strategy s2 = new Strategy("32", "趋势跟踪策略", "500");
        s2.trades.add(new String[] {"东方财富", "300059", "2023-02-15 10:30", "1", "3000", "15.10"});
        s2.years.add(new String[] {"2023", "-1.50", "4.20", "0.30", "-0.90", "", "", "", "", "", "", "", ""});
        STRATEGIES.put(s2.id, s2);
        Strategy s3 = new Strategy("33", "红利轮动策略", "0");
        s3.trades.add(new String[] {"长江电力", "600900", "2023-01-10 10:05", "1", "1000", "21.30"});
        s3.trades.add(new String[] {"长江电力", "600900", "2023-03-15 14:30", "2", "1000", "22.10"});
        s3.years.add(new String[] {"2023", "0.60", "-0.30", "0.90", "-1.20", "", "", "", "", "", "", "", ""});
        STRATEGIES.put(s3.id, s3);
        AGENCIES.add(new String[] {"A1", "滨江路营业部", "31.2330,121.4712", "滨江路88号", "021-50000001", "万分之二至万分之三", "周末可预约开户"});
        AGENCIES.add(new String[] {"A2", "人民广场营业部", "31.2400,121.4650", "人民大道100号", "021-50000002", "万分之二点五", ""});
        AGENCIES.add(new String[] {"A3", "世纪大道营业部", "31.2200,121.4980", "世纪大道200号", "021-50000003", "万分之三", "提供投资者教育讲座"});
        ADVISERS.add(new String[] {"T1", "陈静", "滨江路88号", "A1", "投资顾问"});
        ADVISERS.add(new String[] {"T2", "刘洋", "滨江路88号", "A1", "高级投资顾问"});
        ADVISERS.add(new String[] {"T3", "周伟", "人民大道100号", "A2", "投资顾问"});
    }

    private static void teacher(Teacher t) {
        TEACHERS.put(t.id, t);
    }

    /** A user of the data set, or of the account server (known here from then on). */
    static synchronized User user(String id) {
        SettingsAccounts.Account a = id == null || USERS.containsKey(id) ? null : SettingsAccounts.byId(id);
        if (a != null) {
            USERS.put(id, new User(id, a.name, a.mobile, false, "0.00"));
        }
        return id == null ? null : USERS.get(id);
    }

    static Course course(String classid) {
        for (Course c : COURSES) {
            if (c.classid.equals(classid)) {
                return c;
            }
        }
        return null;
    }

    static Course courseOfProduct(String productid) {
        for (Course c : COURSES) {
            if (c.productid.equals(productid)) {
                return c;
            }
        }
        return null;
    }

    static List<Course> courses(String type, int homeType) {
        List<Course> found = new ArrayList<>();
        for (Course c : COURSES) {
            if (c.type.equals(type) && (homeType <= 0 || c.homeType == homeType)) {
                found.add(c);
            }
        }
        return found;
    }
}
