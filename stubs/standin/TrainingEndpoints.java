/*
 * Stand-in backend: the endpoints that the training screens call (see BackendServer): the
 * training site (api.training.example: home, types, courses, teachers, follows, favourites, the
 * studio and its chat rooms, course orders and their UnionPay order), its chat pages
 * (chat.studio.example, chat.example), the strategy server's hot list (ranked as MarketPages ranks),
 * trade record, monthly yields and orders (strategy.example) and the nearby sales offices and
 * advisers (trade.example). Each reply is computed from the request and TrainingData, in the format
 * the app's parser reads. No payment is ever made here: an order stays unpaid, and a paid (VIP) room
 * admits only its teacher and users with a paid order of the teacher's VIP course.
 */
package standin;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Register binds each host and path to a handler on BackendServer, so it has to run before
 * requests arrive. Each handler reads the request's parameters, form or JSON body and answers from
 * TrainingData. The JSON, XML and HTML are written by hand, with kv, esc and html escaping the
 * values. Any change to users, follows, favourites, room messages or orders is made while holding
 * the lock on TrainingData.class. Course, strategy and adviser orders all take their numbers from
 * the same TrainingData.nextOrder counter and are kept together in ORDERS, so one check finds any
 * of them by number.
 */
final class TrainingEndpoints {

    static final String PX = "api.training.example";
    static final String STRATEGY = "strategy.example";
    static final String AGENCY = "trade.example";
    private static final Charset GBK = Charset.forName("GBK");

    private TrainingEndpoints() {
    }

    static void register() {
        BackendServer.on(PX, "/type.aspx", r -> json("{\"type\":[{\"1\":\"股票培训\"},{\"2\":\"期货培训\"}]}"));
        BackendServer.on(PX, "/week.aspx", r -> json("{\"type\":[{\"1\":\"周一\"},{\"2\":\"周二\"},{\"3\":\"周三\"},"
                + "{\"4\":\"周四\"},{\"5\":\"周五\"},{\"6\":\"周六\"},{\"7\":\"周日\"}]}"));
        BackendServer.on(PX, "/homepage.aspx", TrainingEndpoints::homepage);
        BackendServer.on(PX, "/chiefmentor.aspx", TrainingEndpoints::chiefmentor);
        BackendServer.on(PX, "/pxuser.aspx", TrainingEndpoints::pxuser);
        BackendServer.on(PX, "/myaccount.aspx", TrainingEndpoints::account);
        BackendServer.on(PX, "/teacher.aspx", TrainingEndpoints::myTeachers);
        BackendServer.on(PX, "/addchief.aspx", r -> setChief(r, true));
        BackendServer.on(PX, "/deletechief.aspx", r -> setChief(r, false));
        BackendServer.on(PX, "/newpoint.aspx", TrainingEndpoints::newPoint);
        BackendServer.on(PX, "/kc/szzb_gkk.aspx", r -> coursePage(r, "open", "openclass"));
        BackendServer.on(PX, "/kc/szzb_qb.aspx", r -> coursePage(r, "live", "liveclass"));
        BackendServer.on(PX, "/kc/lldb_xm.aspx", r -> coursePage(r, "limit", "limitclass"));
        BackendServer.on(PX, "/kc/lldb_qb.aspx", r -> coursePage(r, "order", "orderclass"));
        BackendServer.on(PX, "/kc/wzzb_kf.aspx", r -> coursePage(r, "text", "textclass"));
        BackendServer.on(PX, "/kc/wzzb_vip.aspx", r -> coursePage(r, "vip", "vipclass"));
        BackendServer.on(PX, "/kc/search.aspx", TrainingEndpoints::search);
        BackendServer.on(PX, "/kc/add.aspx", r -> collect(r, true));
        BackendServer.on(PX, "/kc/del.aspx", r -> collect(r, false));
        BackendServer.on(PX, "/kc/get.aspx", TrainingEndpoints::collected);
        BackendServer.on(PX, "/kc/getall.aspx", TrainingEndpoints::collectedGroup);
        BackendServer.on(PX, "/teacher/all.aspx", TrainingEndpoints::allTeachers);
        BackendServer.on(PX, "/teacher/new.aspx", r -> someTeachers(r, "newteacher"));
        BackendServer.on(PX, "/teacher/hot.aspx", r -> someTeachers(r, "hotteacher"));
        BackendServer.on(PX, "/teacher/follow.aspx", r -> follow(r, true));
        BackendServer.on(PX, "/teacher/disfollow.aspx", r -> follow(r, false));
        BackendServer.on(PX, "/teacher/kc.aspx", TrainingEndpoints::teacherCourses);
        BackendServer.on(PX, "/workroom/info.aspx", TrainingEndpoints::workroom);
        BackendServer.on(PX, "/workroom/chatroom.aspx", TrainingEndpoints::chatrooms);
        BackendServer.on(PX, "/workroom/insertmsg.aspx", TrainingEndpoints::insertMsg);
        BackendServer.on(PX, "/workroom/wenda.aspx", TrainingEndpoints::insertMsg);
        BackendServer.on(PX, "/user/check.aspx", TrainingEndpoints::userCheck);
        BackendServer.on(PX, "/dinggou.aspx", TrainingEndpoints::dinggou);
        BackendServer.on(PX, "/order/check.aspx", TrainingEndpoints::orderCheck);
        BackendServer.on(PX, "/order/unionpaytn.aspx", TrainingEndpoints::unionPayTn);
        BackendServer.on("chat.studio.example", "/appchatindex.aspx", TrainingEndpoints::chatPage);
        BackendServer.on("chat.example", "/appchatindex.aspx", TrainingEndpoints::chatPage);
        BackendServer.on("chat.studio.example", "/voice/", TrainingEndpoints::voice);
        BackendServer.on(STRATEGY, "/strategy/hot", MarketPages::strategyRanking);
        BackendServer.on(STRATEGY, "/strategy/transaction", TrainingEndpoints::transactions);
        BackendServer.on(STRATEGY, "/strategy/profit", TrainingEndpoints::profit);
        BackendServer.on(STRATEGY, "/strategy/lastmonth", TrainingEndpoints::lastMonths);
        BackendServer.on(STRATEGY, "/strategy/strategydetail", TrainingEndpoints::strategyDetail);
        BackendServer.on(STRATEGY, "/strategy/evaluation", TrainingEndpoints::evaluation);
        BackendServer.on(STRATEGY, "/strategy/ordernumber", TrainingEndpoints::strategyOrder);
        BackendServer.on(STRATEGY, "/strategy/surenum", TrainingEndpoints::orderCheck);
        BackendServer.on(STRATEGY, "/strategy/unionpay", TrainingEndpoints::strategyUnionPay);
        BackendServer.on(AGENCY, "/agency/nearby", TrainingEndpoints::agencies);
        BackendServer.on(AGENCY, "/agency/detail", TrainingEndpoints::agencyDetail);
        BackendServer.on(AGENCY, "/adviser/nearby", TrainingEndpoints::advisers);
        BackendServer.on(AGENCY, "/adviser/mine", TrainingEndpoints::myAdvisers);
        BackendServer.on(PX, "/order/tgcheck.aspx", TrainingEndpoints::adviserOrderCheck);
    }

    // ---- training home, users, teachers

    private static BackendServer.Reply homepage(BackendServer.Request r) {
        int type = MyStockData.toInt(r.param("type", "1"), 1);
        List<TrainingData.Course> open = TrainingData.courses("open", type);
        open.addAll(TrainingData.courses("live", type));
        List<TrainingData.Course> limit = TrainingData.courses("limit", type);
        limit.addAll(TrainingData.courses("order", type));
        int teacherNum = 0;
        String star = "";
        int best = -1;
        for (TrainingData.Teacher t : TrainingData.TEACHERS.values()) {
            teacherNum += t.joinnum;
            if (t.joinnum > best) {
                best = t.joinnum;
                star = t.name;
            }
        }
        StringBuilder b = new StringBuilder("{\"homepage\":[{");
        b.append(kv("open", String.valueOf(open.size()))).append(',');
        b.append(kv("opennum", String.valueOf(joins(open)))).append(',');
        b.append(kv("opentitle", open.isEmpty() ? "" : open.get(0).classname)).append(',');
        b.append(kv("limit", String.valueOf(limit.size()))).append(',');
        b.append(kv("limitnum", String.valueOf(joins(limit)))).append(',');
        b.append(kv("limittitle", limit.isEmpty() ? "" : limit.get(0).classname)).append(',');
        b.append(kv("teacher", String.valueOf(TrainingData.TEACHERS.size()))).append(',');
        b.append(kv("teachernum", String.valueOf(teacherNum))).append(',');
        b.append(kv("teachertitle", star));
        return json(b.append("}]}").toString());
    }

    private static int joins(List<TrainingData.Course> courses) {
        int n = 0;
        for (TrainingData.Course c : courses) {
            n += c.joinnum;
        }
        return n;
    }

    private static BackendServer.Reply chiefmentor(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        TrainingData.Teacher t = u == null ? null : TrainingData.TEACHERS.get(u.teacher ? u.id : u.chief);
        if (t == null) {
            return json("{" + kv("id", "0") + "," + kv("name", "") + "," + kv("logourl", "") + "," + kv("intro", "") + ","
                    + kv("isteacher", u != null && u.teacher ? "1" : "0") + "," + kv("isonline", "0") + "," + kv("joinnum", "") + "}");
        }
        return json("{" + kv("id", t.id) + "," + kv("name", t.name) + "," + kv("logourl", t.logourl) + ","
                + kv("isonline", t.online ? "1" : "0") + "," + kv("intro", t.intro) + ","
                + kv("isteacher", u.teacher ? "1" : "0") + "," + kv("joinnum", String.valueOf(t.joinnum)) + "}");
    }

    private static BackendServer.Reply pxuser(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        if (u == null) {
            return json("null");
        }
        return json("{" + kv("logourl", "http://minimg.example/user/" + u.id + "_40.jpg") + ","
                + kv("isteacher", u.teacher ? "1" : "0") + "," + kv("username", u.name) + "}");
    }

    private static BackendServer.Reply account(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        if (u == null) {
            return json("null");
        }
        return json("{" + kv("username", u.name) + "," + kv("remainamount", u.remainamount) + ","
                + kv("viewcount", String.valueOf(u.collects.size())) + "," + kv("phone", u.phone) + "}");
    }

    /** The teachers a user follows, a page at a time: "null" when none. */
    private static BackendServer.Reply myTeachers(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        if (u == null || u.follows.isEmpty()) {
            return json("null");
        }
        List<TrainingData.Teacher> all = new ArrayList<>();
        for (String id : u.follows) {
            if (TrainingData.TEACHERS.containsKey(id)) {
                all.add(TrainingData.TEACHERS.get(id));
            }
        }
        int size = Math.max(1, MyStockData.toInt(r.param("pagesize", "10"), 10));
        int page = Math.max(1, MyStockData.toInt(r.param("pageindex", "1"), 1));
        StringBuilder b = new StringBuilder("{\"count\":" + all.size() + ",\"myteacher\":[");
        for (int i = (page - 1) * size, n = 0; i < all.size() && n < size; i++, n++) {
            b.append(n == 0 ? "" : ",").append(teacherJson(all.get(i), u));
        }
        return json(b.append("]}").toString());
    }

    private static BackendServer.Reply setChief(BackendServer.Request r, boolean set) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        String teacher = r.param("chiefmentorid", r.param("teacherid", ""));
        if (u == null || (set && !TrainingData.TEACHERS.containsKey(teacher))) {
            return json("0");
        }
        synchronized (TrainingData.class) {
            u.chief = set ? teacher : "0";
        }
        return json("1");
    }

    /** When the teacher last posted a viewpoint ("yyyy-MM-dd HH:mm:ss"), or "0" when never. */
    private static BackendServer.Reply newPoint(BackendServer.Request r) {
        TrainingData.Teacher t = TrainingData.TEACHERS.get(r.param("teacherid", ""));
        if (t == null || t.lastPoint <= 0) {
            return json("0");
        }
        return json(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t.lastPoint)));
    }

    private static String teacherJson(TrainingData.Teacher t, TrainingData.User u) {
        return "{" + kv("id", t.id) + "," + kv("name", t.name) + "," + kv("initial", t.initial) + ","
                + kv("intro", t.intro) + "," + kv("logourl", t.logourl) + "," + kv("joinnum", String.valueOf(t.joinnum))
                + "," + kv("isonline", t.online ? "1" : "0") + ","
                + kv("isfollow", u != null && u.follows.contains(t.id) ? "1" : "0") + "}";
    }

    private static BackendServer.Reply allTeachers(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        StringBuilder b = new StringBuilder("{\"allteacher\":[");
        boolean first = true;
        for (TrainingData.Teacher t : TrainingData.TEACHERS.values()) {
            b.append(first ? "" : ",").append(teacherJson(t, u));
            first = false;
        }
        return json(b.append("]}").toString());
    }

    /** The newest (by id) or the most followed teachers, as many as "count" asks. */
    private static BackendServer.Reply someTeachers(BackendServer.Request r, String key) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        List<TrainingData.Teacher> all = new ArrayList<>(TrainingData.TEACHERS.values());
        if ("hotteacher".equals(key)) {
            all.sort((a, b) -> b.joinnum - a.joinnum);
        } else {
            all.sort((a, b) -> b.id.compareTo(a.id));
        }
        int count = MyStockData.toInt(r.param("count", "5"), 5);
        StringBuilder b = new StringBuilder("{\"" + key + "\":[");
        for (int i = 0; i < all.size() && i < count; i++) {
            b.append(i == 0 ? "" : ",").append(teacherJson(all.get(i), u));
        }
        return json(b.append("]}").toString());
    }

    private static BackendServer.Reply follow(BackendServer.Request r, boolean on) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        TrainingData.Teacher t = TrainingData.TEACHERS.get(r.param("teacherid", ""));
        if (u == null || t == null) {
            return json("0");
        }
        synchronized (TrainingData.class) {
            boolean changed = on ? u.follows.add(t.id) : u.follows.remove(t.id);
            if (changed) {
                t.joinnum += on ? 1 : -1;
            }
        }
        return json("1");
    }

    // ---- courses

    private static String courseJson(TrainingData.Course c) {
        TrainingData.Teacher t = TrainingData.TEACHERS.get(c.teacherid);
        String status = c.over ? "2" : ("open".equals(c.type) || "live".equals(c.type) ? "1" : "0");
        return "{" + kv("id", c.classid) + "," + kv("classid", c.classid) + "," + kv("classname", c.classname) + ","
                + kv("teacherid", c.teacherid) + "," + kv("teachername", t == null ? "" : t.name) + ","
                + kv("logourl", t == null ? "" : t.logourl) + "," + kv("playstatus", status) + ","
                + kv("joinnum", String.valueOf(c.joinnum)) + "," + kv("time", c.time) + "," + kv("nexttime", c.time) + ","
                + kv("price", c.price) + "," + kv("packname", c.packname) + "," + kv("isnew", "0") + ","
                + kv("productid", c.productid) + "," + kv("priceid", c.priceid) + "," + kv("isover", c.over ? "1" : "0")
                + "," + kv("type", c.type) + "}";
    }

    private static String courseArray(List<TrainingData.Course> courses) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < courses.size(); i++) {
            b.append(i == 0 ? "" : ",").append(courseJson(courses.get(i)));
        }
        return b.append(']').toString();
    }

    /** One page of the courses of a kind for a training type: {"count":n,"<key>":[...]}. */
    private static BackendServer.Reply coursePage(BackendServer.Request r, String kind, String key) {
        List<TrainingData.Course> all = TrainingData.courses(kind, MyStockData.toInt(r.param("type", "1"), 1));
        int size = Math.max(1, MyStockData.toInt(r.param("pagesize", "10"), 10));
        int page = Math.max(1, MyStockData.toInt(r.param("pageindex", "1"), 1));
        List<TrainingData.Course> part = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && part.size() < size; i++) {
            part.add(all.get(i));
        }
        return json("{\"count\":" + all.size() + ",\"" + key + "\":" + courseArray(part) + "}");
    }

    private static List<TrainingData.Course> matching(String kind, String key) {
        List<TrainingData.Course> found = new ArrayList<>();
        for (TrainingData.Course c : TrainingData.courses(kind, 0)) {
            TrainingData.Teacher t = TrainingData.TEACHERS.get(c.teacherid);
            if (!key.isEmpty() && (c.classname.contains(key) || (t != null && t.name.contains(key)))) {
                found.add(c);
            }
        }
        return found;
    }

    /** Courses whose name or teacher contains the searched text, in the four kinds' groups. */
    private static BackendServer.Reply search(BackendServer.Request r) {
        String key = r.param("classname", "").trim();
        return json("{\"searchclass\":[{\"open\":" + courseArray(matching("open", key)) + "},{\"limit\":"
                + courseArray(matching("limit", key)) + "},{\"live\":" + courseArray(matching("live", key))
                + "},{\"order\":" + courseArray(matching("order", key)) + "}]}");
    }

    private static BackendServer.Reply collect(BackendServer.Request r, boolean add) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        TrainingData.Course c = TrainingData.course(r.param("classid", ""));
        if (u == null || c == null) {
            return json("0");
        }
        synchronized (TrainingData.class) {
            if (add) {
                u.collects.add(c.classid);
                u.follows.add(c.teacherid);
            } else {
                u.collects.remove(c.classid);
            }
        }
        return json("1");
    }

    private static List<TrainingData.Course> collectedOf(TrainingData.User u, String kind) {
        List<TrainingData.Course> found = new ArrayList<>();
        for (String id : u.collects) {
            TrainingData.Course c = TrainingData.course(id);
            if (c != null && (c.type.equals(kind) || ("order".equals(kind) && "limit".equals(c.type)))) {
                found.add(c);
            }
        }
        return found;
    }

    /** A user's favourite courses in the open, live and order groups; "null" when there are none. */
    private static BackendServer.Reply collected(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        if (u == null || u.collects.isEmpty()) {
            return json("null");
        }
        return json("{\"collectclass\":[{\"open\":" + courseArray(collectedOf(u, "open")) + "},{\"live\":"
                + courseArray(collectedOf(u, "live")) + "},{\"order\":" + courseArray(collectedOf(u, "order")) + "}]}");
    }

    /** All of one group of a user's favourites (the "type" parameter names the group). */
    private static BackendServer.Reply collectedGroup(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        String group = r.param("type", "open");
        if (u == null || u.collects.isEmpty()) {
            return json("null");
        }
        return json("{\"collectclass\":[{\"" + esc(group) + "\":" + courseArray(collectedOf(u, group)) + "}]}");
    }

    private static BackendServer.Reply teacherCourses(BackendServer.Request r) {
        String teacher = r.param("teacherid", "");
        List<TrainingData.Course> open = new ArrayList<>(), live = new ArrayList<>(), order = new ArrayList<>();
        for (TrainingData.Course c : TrainingData.COURSES) {
            if (!c.teacherid.equals(teacher)) {
                continue;
            }
            if ("open".equals(c.type)) {
                open.add(c);
            } else if ("live".equals(c.type)) {
                live.add(c);
            } else if ("order".equals(c.type) || "limit".equals(c.type)) {
                order.add(c);
            }
        }
        return json("{\"teacherclass\":[{\"open\":" + courseArray(open) + "},{\"live\":" + courseArray(live)
                + "},{\"order\":" + courseArray(order) + "}]}");
    }

    // ---- the studio and its chat rooms

    private static BackendServer.Reply workroom(BackendServer.Request r) {
        String teacherId = r.param("teacherid", "");
        TrainingData.Course c = TrainingData.course(r.param("classid", ""));
        if (teacherId.isEmpty() && c != null) {
            teacherId = c.teacherid;
        }
        TrainingData.Teacher t = TrainingData.TEACHERS.get(teacherId);
        if (t == null) {
            return json("null");
        }
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        String room = "";
        for (TrainingData.Room m : TrainingData.ROOMS.values()) {
            if (m.teacherid.equals(t.id)) {
                room = m.id;
                break;
            }
        }
        return json("{" + kv("id", room) + "," + kv("name", t.name) + "," + kv("isteacher", u != null && u.id.equals(t.id) ? "1" : "0")
                + "," + kv("joinnum", String.valueOf(t.joinnum)) + "," + kv("isonline", t.online ? "1" : "0") + ","
                + kv("isfollow", u != null && u.follows.contains(t.id) ? "1" : "0") + ","
                + kv("iscollect", u != null && c != null && u.collects.contains(c.classid) ? "1" : "0") + "}");
    }

    private static BackendServer.Reply chatrooms(BackendServer.Request r) {
        String teacher = r.param("teacherid", "");
        StringBuilder b = new StringBuilder("[");
        for (TrainingData.Room m : TrainingData.ROOMS.values()) {
            if (m.teacherid.equals(teacher)) {
                b.append(b.length() == 1 ? "" : ",").append("{" + kv("_id", m.id) + "," + kv("RoomName", m.name) + ","
                        + kv("RoomType", m.type) + "}");
            }
        }
        return json(b.append(']').toString());
    }

    /** A message sent to a chat room (multipart form, GBK): {"result":"1"} when the room took it. */
    private static BackendServer.Reply insertMsg(BackendServer.Request r) throws Exception {
        Map<String, String> form = multipart(new String(r.body, GBK));
        TrainingData.Room room = TrainingData.ROOMS.get(form.getOrDefault("roomid", ""));
        TrainingData.User u = TrainingData.user(form.get("userid"));
        String content = URLDecoder.decode(form.getOrDefault("content", ""), "GBK");
        String result;
        if (room == null) {
            result = "聊天室不存在";
        } else if (u == null) {
            result = "请先登录";
        } else if (!admitted(room, u.id)) {
            result = PAID_ROOM;
        } else if (content.trim().isEmpty()) {
            result = "发送内容不能为空";
        } else {
            synchronized (TrainingData.class) {
                room.messages.add(new String[] {u.id, u.name, content});
            }
            result = "1";
        }
        return BackendServer.Reply.text("{\"result\":\"" + esc(result) + "\"}", GBK);
    }

    private static final String PAID_ROOM = "该直播室为付费直播室，请先订购";

    /** A free room admits anyone; a paid room its teacher and users with a paid order of the teacher's VIP course. */
    private static boolean admitted(TrainingData.Room room, String userid) {
        if (!"2".equals(room.type) || room.teacherid.equals(userid)) {
            return true;
        }
        for (TrainingData.Order o : TrainingData.ORDERS.values()) {
            TrainingData.Course c = TrainingData.courseOfProduct(o.productid);
            if (o.paid && o.userid.equals(userid) && c != null && "vip".equals(c.type) && c.teacherid.equals(room.teacherid)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> multipart(String body) {
        Map<String, String> form = new java.util.LinkedHashMap<>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"\r\n\r\n(.*?)\r\n", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            form.put(m.group(1), m.group(2));
        }
        return form;
    }

    /**
     * The chat page of a room (or of a teacher's first room): its messages, oldest first; a paid room
     * refuses a user (known by the web view's userToken cookie) it does not admit.
     */
    private static BackendServer.Reply chatPage(BackendServer.Request r) {
        TrainingData.Room room = TrainingData.ROOMS.get(r.param("roomId", ""));
        if (room == null) {
            for (TrainingData.Room m : TrainingData.ROOMS.values()) {
                if (m.teacherid.equals(r.param("teacherid", ""))) {
                    room = m;
                    break;
                }
            }
        }
        if (room == null) {
            return new BackendServer.Reply(404, "text/html; charset=utf-8", "没有这个聊天室".getBytes(StandardCharsets.UTF_8));
        }
        SettingsAccounts.Account a = SettingsAccounts.byToken(MyStockData.cookie(r.headers.get("cookie"), "userToken"));
        if (!admitted(room, a == null ? null : a.id)) {
            return new BackendServer.Reply(403, "text/html; charset=utf-8", PAID_ROOM.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder b = new StringBuilder("<html><body><h1>").append(html(room.name)).append("</h1><ul>");
        for (String[] msg : room.messages) {
            b.append("<li class=\"msg\"><b>").append(html(msg[1])).append("</b>: ");
            if (msg.length > 3) {
                b.append("<a href=\"javascript:javatojs.onSoundPlayAction('http://chat.studio.example/voice/")
                        .append(msg[3]).append("')\">").append(html(msg[2])).append("</a>");
            } else {
                b.append(html(msg[2]));
            }
            b.append("</li>");
        }
        b.append("</ul></body></html>");
        return NewsEndpoints.html(b.toString());
    }

    /** A voice message's file (AMR): the header, then one silent frame per second of its length. */
    private static BackendServer.Reply voice(BackendServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (TrainingData.Room room : TrainingData.ROOMS.values()) {
            for (String[] msg : room.messages) {
                if (msg.length > 3 && name.equals(msg[3])) {
                    int seconds = MyStockData.toInt(msg[2].replaceAll("[^0-9]", ""), 1);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, 6);
                    for (int i = 0; i < seconds * 50; i++) {
                        out.write(new byte[] {0x7C}, 0, 1);
                    }
                    return new BackendServer.Reply(200, "audio/amr", out.toByteArray());
                }
            }
        }
        return null;
    }

    private static BackendServer.Reply userCheck(BackendServer.Request r) throws Exception {
        String userid = r.param("userid", "");
        boolean ok = TrainingData.user(userid) != null && md5(userid + "YOUR_CHECK_SALT").equals(r.param("code", ""));
        return json("(" + (ok ? "1" : "0") + ")");
    }

    // ---- course orders

    /**
     * The order page of a course: opening it places an unpaid order for the user, and the page hands
     * its number to the app (javatojs.onDingGouOrder).
     */
    private static BackendServer.Reply dinggou(BackendServer.Request r) {
        TrainingData.Course c = TrainingData.courseOfProduct(r.param("productid", ""));
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        String page;
        if (c == null || u == null) {
            page = "<html><body><p>课程或用户不存在</p></body></html>";
        } else {
            TrainingData.Order o;
            synchronized (TrainingData.class) {
                o = new TrainingData.Order(String.valueOf(TrainingData.nextOrder++), c.productid, c.priceid, u.id, c.price);
                TrainingData.ORDERS.put(o.id, o);
            }
            page = "<html><body><p class=\"course\">" + html(c.classname) + "</p><p class=\"price\">" + html(c.price)
                    + "元</p><p class=\"order\" data-order=\"" + o.id + "\">订单号 " + o.id + "</p>"
                    + "<button onclick=\"javatojs.onDingGouOrder('" + o.id + "','PX')\">确认订购</button></body></html>";
        }
        return NewsEndpoints.html(page);
    }

    /** "OK" for an unpaid order that may be paid now, otherwise why not. */
    private static BackendServer.Reply orderCheck(BackendServer.Request r) {
        TrainingData.Order o = TrainingData.ORDERS.get(r.param("id", ""));
        if (o == null) {
            return json("订单不存在");
        }
        return json(o.paid ? "订单已支付" : "OK");
    }

    /** The UnionPay plug-in's order XML for an order, URL-encoded. */
    private static BackendServer.Reply unionPayTn(BackendServer.Request r) throws Exception {
        TrainingData.Order o = TrainingData.ORDERS.get(r.param("id", r.param("orderid", "")));
        if (o == null) {
            return json("");
        }
        return json(URLEncoder.encode(payXml(o.id, o.amount), "UTF-8"));
    }

    static String payXml(String orderId, String amount) {
        long cents = Math.round(Double.parseDouble(amount.isEmpty() ? "0" : amount) * 100);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\" version=\"1.0.0\">"
                + "<merchantId>000000000000000</merchantId><merchantOrderId>" + html(orderId) + "</merchantOrderId>"
                + "<merchantOrderAmt>" + cents + "</merchantOrderAmt><merchantOrderDesc>" + html(orderId)
                + "</merchantOrderDesc></upomp>";
    }

    // ---- strategies

    private static BackendServer.Reply transactions(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("stratid", ""));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        if (s == null) {
            return BackendServer.Reply.xml(b.append("<is_success>0</is_success><record_count>0</record_count></root>").toString());
        }
        int page = Math.max(1, MyStockData.toInt(r.param("page", "1"), 1));
        int count = Math.max(1, MyStockData.toInt(r.param("count", "10"), 10));
        b.append("<is_success>1</is_success><record_count>").append(s.trades.size()).append("</record_count>");
        for (int i = (page - 1) * count, n = 0; i < s.trades.size() && n < count; i++, n++) {
            String[] t = s.trades.get(i);
            b.append("<result><historyId>").append(s.id).append('-').append(i + 1).append("</historyId><stockName>")
                    .append(html(t[0])).append("</stockName><stockCode>").append(t[1]).append("</stockCode><historytime>")
                    .append(t[2]).append("</historytime><salebuy>").append("1".equals(t[3]) ? "买入" : "卖出")
                    .append("</salebuy><saleCount>").append(t[4]).append("</saleCount><price>").append(t[5])
                    .append("</price></result>");
        }
        return BackendServer.Reply.xml(b.append("</root>").toString());
    }

    /** The strategy's yield per month of each year (one strategymonthyield record a year). */
    private static BackendServer.Reply profit(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("strategyid", ""));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        if (s != null) {
            for (String[] y : s.years) {
                b.append("<strategymonthyield><year_name>").append(y[0]).append("</year_name>");
                for (int m = 1; m <= 12; m++) {
                    b.append("<m").append(m).append("_month_yield>").append(y[m]).append("</m").append(m).append("_month_yield>");
                }
                b.append("</strategymonthyield>");
            }
        }
        return BackendServer.Reply.xml(b.append("</root>").toString());
    }

    /** The last three months with a yield, newest first. */
    private static BackendServer.Reply lastMonths(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("strategyid", ""));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        if (s != null) {
            List<String[]> months = new ArrayList<>();
            for (String[] y : s.years) {
                for (int m = 1; m <= 12; m++) {
                    if (!y[m].isEmpty()) {
                        months.add(new String[] {y[0], m + "月", y[m]});
                    }
                }
            }
            List<String[]> last = months.subList(Math.max(0, months.size() - 3), months.size());
            b.append("<strategymonthyield><year_name>").append(last.isEmpty() ? "" : last.get(last.size() - 1)[0]).append("</year_name>");
            for (int i = 0; i < last.size(); i++) {
                int n = i + 1;
                String[] mo = last.get(last.size() - n);
                b.append("<m").append(n).append("_name>").append(mo[1]).append("</m").append(n).append("_name><m").append(n)
                        .append("_month_yield>").append(mo[2]).append("</m").append(n).append("_month_yield>");
            }
            b.append("</strategymonthyield>");
        }
        return BackendServer.Reply.xml(b.append("</root>").toString());
    }

    private static BackendServer.Reply strategyDetail(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("strategyid", r.param("stratid", r.param("id", ""))));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        if (s == null) {
            return BackendServer.Reply.xml(b.append("<is_success>0</is_success></root>").toString());
        }
        double[] y = s.yields();
        b.append("<result><is_success>1</is_success><strategy_id>").append(s.id).append("</strategy_id><strategy_name>")
                .append(html(s.name)).append("</strategy_name><total_yield>").append(String.format("%.2f", y[0]))
                .append("</total_yield><month_yield>").append(String.format("%.2f", y[1])).append("</month_yield><winning>")
                .append(String.format("%.2f", y[2])).append("</winning><deal_times>")
                .append(s.trades.size()).append("</deal_times><price>").append(s.price)
                .append("</price><price6>").append(s.price).append("</price6><price12>")
                .append(Integer.parseInt(s.price) * 18 / 10).append("</price12><rate12>0.9</rate12><can_order>1</can_order></result>");
        return BackendServer.Reply.xml(b.append("</root>").toString());
    }

    private static BackendServer.Reply evaluation(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("strategyid", ""));
        return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + (s == null ? ""
                : "<result><content>" + html(s.name) + "：共" + s.trades.size() + "笔交易</content></result>") + "</root>");
    }

    private static BackendServer.Reply strategyOrder(BackendServer.Request r) {
        TrainingData.Strategy s = TrainingData.STRATEGIES.get(r.param("sid", ""));
        if (s == null || r.param("uid", "").isEmpty()) {
            return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><is_success>0</is_success></root>");
        }
        TrainingData.Order o;
        synchronized (TrainingData.class) {
            o = new TrainingData.Order(String.valueOf(TrainingData.nextOrder++), s.id, "", r.param("uid", ""),
                    r.param("price", s.price));
            TrainingData.ORDERS.put(o.id, o);
        }
        return BackendServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><is_success>1</is_success><result><orderid>"
                + o.id + "</orderid></result></root>");
    }

    /** The UnionPay order XML of a strategy order; its "orderid" carries the pay type before the number. */
    private static BackendServer.Reply strategyUnionPay(BackendServer.Request r) throws Exception {
        String id = r.param("orderid", "");
        TrainingData.Order o = null;
        for (TrainingData.Order each : TrainingData.ORDERS.values()) {
            if (id.endsWith(each.id) && (o == null || each.id.length() > o.id.length())) {
                o = each;
            }
        }
        if (o == null) {
            return json("");
        }
        return json(URLEncoder.encode(payXml(o.id, o.amount), "UTF-8"));
    }

    // ---- sales offices and advisers (JSON bodies)

    private static final int AGENCY_PAGE = 10;

    /** The metres between two points (latitude, longitude in degrees) on the earth. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The {metres, index} of each office (of the office of each adviser, by its agency id in column
     * agencyColumn) from the location sent, nearest first; null when no location was sent.
     */
    private static List<double[]> nearest(String body, List<String[]> rows, int agencyColumn) {
        double lat, lon;
        try {
            lat = Double.parseDouble(jsonField(body, "latitude"));
            lon = Double.parseDouble(jsonField(body, "longitude"));
        } catch (NumberFormatException e) {
            return null;
        }
        List<double[]> near = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            for (String[] a : TrainingData.AGENCIES) {
                if (a[0].equals(rows.get(i)[agencyColumn])) {
                    String[] at = a[2].split(",");
                    near.add(new double[] {metres(lat, lon, Double.parseDouble(at[0]), Double.parseDouble(at[1])), i});
                }
            }
        }
        near.sort((x, y) -> Double.compare(x[0], y[0]));
        return near;
    }

    private static String distance(double m) {
        return m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000);
    }

    /** The sales offices nearest to the location sent first, a page at a time, each with its distance. */
    private static BackendServer.Reply agencies(BackendServer.Request r) {
        String body = r.bodyText();
        int page = Math.max(1, MyStockData.toInt(jsonField(body, "pageNumber"), 1));
        List<double[]> near = nearest(body, TrainingData.AGENCIES, 0);
        if (near == null) {
            return json("{\"data\":[]}");
        }
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (int i = (page - 1) * AGENCY_PAGE, n = 0; i < near.size() && n < AGENCY_PAGE; i++, n++) {
            String[] a = TrainingData.AGENCIES.get((int) near.get(i)[1]);
            b.append(n == 0 ? "" : ",").append("{" + kv("AgencyID", a[0]) + "," + kv("AgencyName", a[1]) + ","
                    + kv("TargetDistance", distance(near.get(i)[0])) + "," + kv("Address", a[3]) + ","
                    + kv("PicUrl", "http://minimg.example/agency/" + a[0] + ".jpg") + "," + kv("PhoneNumber", a[4]) + ","
                    + kv("CommissionRange", a[5]) + "," + kv("CommentAmount", "12") + "," + kv("StarLevel", "4") + "}");
        }
        return json(b.append("]}").toString());
    }

    private static String adviserJson(String[] t, String distance) {
        String agency = "";
        for (String[] a : TrainingData.AGENCIES) {
            if (a[0].equals(t[3])) {
                agency = a[1];
            }
        }
        return "{" + kv("AdviserID", t[0]) + "," + kv("AdviserName", t[1]) + "," + kv("AdviserAddress", t[2]) + ","
                + kv("AgencyName", agency) + "," + kv("AdviserStatus", "1") + ","
                + kv("PhotoUrl", "http://minimg.example/adviser/" + t[0] + ".jpg") + "," + kv("Duty", t[4]) + ","
                + kv("OpenAccountClientURL", "http://download.example/anxindown/Default.aspx") + ","
                + kv("TargetDistance", distance) + "}";
    }

    /** The advisers nearest to the location sent first (by their office), a page at a time, each with its distance. */
    private static BackendServer.Reply advisers(BackendServer.Request r) {
        int page = Math.max(1, MyStockData.toInt(jsonField(r.bodyText(), "pageNumber"), 1));
        List<double[]> near = nearest(r.bodyText(), TrainingData.ADVISERS, 3);
        if (near == null) {
            return json("{\"data\":[]}");
        }
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (int i = (page - 1) * AGENCY_PAGE, n = 0; i < near.size() && n < AGENCY_PAGE; i++, n++) {
            b.append(n == 0 ? "" : ",").append(adviserJson(TrainingData.ADVISERS.get((int) near.get(i)[1]), distance(near.get(i)[0])));
        }
        return json(b.append("]}").toString());
    }

    private static BackendServer.Reply agencyDetail(BackendServer.Request r) {
        String id = jsonField(r.bodyText(), "agencyID");
        for (String[] a : TrainingData.AGENCIES) {
            if (a[0].equals(id)) {
                StringBuilder list = new StringBuilder("[");
                for (String[] t : TrainingData.ADVISERS) {
                    if (t[3].equals(a[0])) {
                        list.append(list.length() == 1 ? "" : ",").append(adviserJson(t, ""));
                    }
                }
                return json("{\"data\":[{" + kv("AgencyName", a[1]) + "," + kv("Address", a[3]) + "," + kv("PhoneNumber", a[4])
                        + "," + kv("Remark", a[6]) + "," + kv("ClientDownloadURL", "http://download.example/anxindown/Default.aspx")
                        + ",\"AdviserList\":" + list + "]}]}");
            }
        }
        return json("{\"data\":[]}");
    }

    // ---- 我的投顾: the user's adviser service page and its orders

    /** The adviser service's price (yuan a month). */
    private static final String ADVISER_SERVICE_PRICE = "100";

    /**
     * The user's 我的投顾 page: the adviser service with the user's unpaid order of it (placed on the
     * first visit), which the page's button hands to the app (javatojs.onTouguOrder).
     */
    private static BackendServer.Reply myAdvisers(BackendServer.Request r) {
        TrainingData.User u = TrainingData.user(r.param("userid", null));
        if (u == null) {
            return NewsEndpoints.html("<html><body><p>请先登录</p></body></html>");
        }
        TrainingData.Order o = null;
        synchronized (TrainingData.class) {
            for (TrainingData.Order each : TrainingData.ORDERS.values()) {
                if ("TG".equals(each.productid) && each.userid.equals(u.id) && !each.paid) {
                    o = each;
                }
            }
            if (o == null) {
                o = new TrainingData.Order(String.valueOf(TrainingData.nextOrder++), "TG", "", u.id, ADVISER_SERVICE_PRICE);
                TrainingData.ORDERS.put(o.id, o);
            }
        }
        return NewsEndpoints.html("<html><body><p>" + html(u.name) + "的投顾服务 " + o.amount + "元/月</p>"
                + "<p class=\"order\" data-order=\"" + o.id + "\">订单号 " + o.id + "</p>"
                + "<button onclick=\"javatojs.onTouguOrder('" + o.id + "','TG')\">订购</button></body></html>");
    }

    /** "OK" for an unpaid adviser service order, otherwise why not. */
    private static BackendServer.Reply adviserOrderCheck(BackendServer.Request r) {
        TrainingData.Order o = TrainingData.ORDERS.get(r.param("id", ""));
        if (o == null || !"TG".equals(o.productid)) {
            return json("订单不存在");
        }
        return json(o.paid ? "订单已支付" : "OK");
    }

    // ---- helpers

    private static BackendServer.Reply json(String body) {
        return BackendServer.Reply.json(body);
    }

    private static String kv(String k, String v) {
        return "\"" + k + "\":\"" + esc(v == null ? "" : v) + "\"";
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A top-level string or number field of a small JSON body. */
    static String jsonField(String body, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)").matcher(body == null ? "" : body);
        return m.find() ? m.group(1) : "";
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) {
            b.append(String.format("%02x", x & 0xFF));
        }
        return b.toString();
    }
}
