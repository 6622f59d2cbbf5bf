/*
 * Stand-in for the broker's trade server (the counter), which can't be had here. A small server on
 * 127.0.0.1 that speaks the trade client's frame format (see TradeFrames): the client POSTs one frame
 * per request over HTTP and reads the answer frame from the reply. It also serves the client's site
 * list (LXZQ/mobileserverlist.txt), whose one site points at this server, and start() points the
 * client's site-list setting (HttpSiteRequest) at it, so no address the code names is called.
 * Accounts, money, positions, orders, deals and transfers live in memory (TradeBook) and every
 * answer is computed from them.
 */
package standin;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.HttpSiteRequest;
import cn.galvizo.trade.stock.common.Des3Code;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class TradeServer {

    /** What one session (one network login) holds. */
    private static final class Session {
        byte[] key;
        TradeBook.Account account;
        String securityCode;
    }

    private static HttpServer server;
    private static TradeFrames.Rsa rsa;
    private static final Map<Integer, Session> sessions = new HashMap<>();
    private static final List<Integer> functions = new ArrayList<>();
    private static int nextSession = 1000;
    private static TradeBook book = new TradeBook();

    private TradeServer() {
    }

    /** Starts the server once and points the client's site list at it. */
    public static synchronized void start() {
        if (server == null) {
            try {
                rsa = new TradeFrames.Rsa();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", TradeServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-trade");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String host = "127.0.0.1:" + server.getAddress().getPort();
        HttpSiteRequest.m_strHost = host;
        HttpSiteRequest.m_strUrl = "http://" + host;
        HttpSiteRequest.BASE_URL = "http://" + host + "/";
    }

    /** The accounts and markets the server answers from. */
    public static synchronized TradeBook book() {
        return book;
    }

    /** Starts over with the initial accounts (for tests). */
    public static synchronized void reset() {
        book = new TradeBook();
        sessions.clear();
        functions.clear();
    }

    /** The function numbers of the frames received so far. */
    public static synchronized List<Integer> functions() {
        return new ArrayList<>(functions);
    }

    /** The security code last handed out to a network login. */
    public static synchronized String lastSecurityCode() {
        Session s = sessions.get(nextSession - 1);
        return s == null ? null : s.securityCode;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/octet-stream";
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                if (!ex.getRequestURI().getPath().endsWith("/LXZQ/mobileserverlist.txt")) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                reply = siteList().getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                reply = handle(ex.getRequestBody().readAllBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String siteList() {
        String addr = "127.0.0.1:" + server.getAddress().getPort();
        String site = "{\"dsname\":\"模拟行情\",\"dsip\":\"" + addr + "\",\"infoname\":\"模拟资讯\",\"infoip\":\"" + addr
                + "\",\"tradename\":\"模拟交易站点\",\"tradeip\":\"" + addr + "\"}";
        return "[{\"server\":\"" + site.replace("\"", "\\\"") + "\"}]";
    }

    /** Answers one request frame. */
    static synchronized byte[] handle(byte[] frame) {
        TradeFrames.Head head = TradeFrames.Head.read(frame, 0);
        functions.add((int) head.function);
        byte[] body = java.util.Arrays.copyOfRange(frame, TradeFrames.HEAD_LENGTH,
                TradeFrames.HEAD_LENGTH + head.frameLength);
        Session session = sessions.get(head.coCode);
        byte[] key = null;
        if (head.encryptId != TradeFrames.ENC_NONE) {
            if (head.signatureLength > 0 && session != null) {
                byte[] sig = java.util.Arrays.copyOfRange(body, head.encryptLength,
                        head.encryptLength + head.signatureLength);
                session.key = rsa.decryptKey(sig);
            }
            key = head.encryptId == TradeFrames.ENC_SESSION && session != null && session.key != null
                    ? session.key : TradeFrames.BODY_KEY;
            if (head.encryptId == TradeFrames.ENC_FIXED && session != null && head.signatureLength == 0
                    && head.function == 0x1F9) {
                session.key = null;
            }
            Des3Code.NewBufferDzyjm(body, 0, head.encryptLength, key);
        }
        TradeFrames.Head answer = head.answer();
        TradeFrames.Reader in = new TradeFrames.Reader(body, 0);
        switch (head.function) {
            case 0x5df:
                return networkLogin(answer);
            case 1605:
                return publicKey(answer, in.i32());
            case 0x647:
                return TradeFrames.frame(answer, new byte[0], null);
            case 0x20B:
                return quote(answer, in.i32());
            default:
                break;
        }
        if (session == null) {
            return error(answer, key, FrameHead.NOUSER, "请先登录");
        }
        in.pos = 0;
        try {
            switch (head.function) {
                case 0x1F9:
                    return userLogin(answer, key, session, in);
                default:
                    break;
            }
            if (session.account == null) {
                return error(answer, key, FrameHead.NOUSER, "该交易用户不合法");
            }
            return TradeRequests.answer(book, session.account, head.function, in, answer, key);
        } catch (FrameError e) {
            return error(answer, key, e.code, e.getMessage());
        }
    }

    /** A refused request: its answer code and message. */
    static final class FrameError extends Exception {
        final short code;

        FrameError(short code, String message) {
            super(message);
            this.code = code;
        }
    }

    static byte[] error(TradeFrames.Head answer, byte[] key, short code, String message) {
        answer.answerCode = code;
        answer.answerContent = TradeFrames.text(message, 40);
        byte[] msg = message.getBytes(TradeFrames.GBK);
        TradeFrames.Writer w = new TradeFrames.Writer().i32(code).i32(msg.length).raw(msg);
        return TradeFrames.frame(answer, w.toBytes(), key);
    }

    private static byte[] networkLogin(TradeFrames.Head answer) {
        Session s = new Session();
        int id = nextSession++;
        sessions.put(id, s);
        s.securityCode = String.valueOf(1000 + (id * 7919) % 9000);
        answer.coCode = id;
        answer.sessionStamp = (short) id;
        answer.reserve = TradeFrames.text(s.securityCode, 8);
        byte[] n = rsa.n.toString(16).getBytes(StandardCharsets.US_ASCII);
        byte[] e = rsa.e.toString(16).getBytes(StandardCharsets.US_ASCII);
        TradeFrames.Writer w = new TradeFrames.Writer().i16(0).i32(0).i16(0).i32(TradeBook.BRANCH).i8(1)
                .raw(TradeFrames.utf16le(TradeBook.BROKER_NAME, 16))
                .raw(TradeFrames.utf16le(TradeBook.BRANCH_NAME, 64)).i32(0)
                .i16(n.length).raw(n).i16(e.length).raw(e);
        return TradeFrames.frame(answer, w.toBytes(), null);
    }

    private static byte[] publicKey(TradeFrames.Head answer, int branch) {
        byte[] n = rsa.n.toString(16).getBytes(StandardCharsets.US_ASCII);
        byte[] e = rsa.e.toString(16).getBytes(StandardCharsets.US_ASCII);
        TradeFrames.Writer w = new TradeFrames.Writer().i32(branch).i8(branch == TradeBook.BRANCH ? 1 : 0)
                .i16(n.length).raw(n).i16(e.length).raw(e);
        return TradeFrames.frame(answer, w.toBytes(), null);
    }

    private static byte[] quote(TradeFrames.Head answer, int stockId) {
        String code = String.format("%06d", stockId % 1000000);
        TradeBook.Stock st = book.stock(code);
        if (st == null) {
            return error(answer, null, FrameHead.NOSTOCK, "没有该股票：" + code);
        }
        TradeFrames.Writer w = new TradeFrames.Writer().i8(0).text(st.name, 16).i32(st.close).i32(st.price)
                .i32(st.limitUp()).i32(st.limitDown());
        for (int i = 5; i >= 1; i--) {
            w.i32(st.price + 10 * i);
        }
        for (int i = 0; i < 5; i++) {
            w.i32(st.price - 10 * i);
        }
        for (int i = 0; i < 10; i++) {
            w.i32(100 * (i + 1));
        }
        return TradeFrames.frame(answer, w.toBytes(), null);
    }

    private static byte[] userLogin(TradeFrames.Head answer, byte[] key, Session s, TradeFrames.Reader in)
            throws FrameError {
        in.i8();
        byte type = in.i8();
        String name = in.text(12);
        in.bytes(10);
        String pass = in.text(10);
        TradeBook.Account a = book.login(type, name, pass);
        s.account = a;
        TradeFrames.Writer w = new TradeFrames.Writer().i8(0).text(a.name, 20);
        w.i16(a.customs.size());
        for (String[] c : a.customs) {
            w.i8(Integer.parseInt(c[0])).text(c[1], 12).text(c.length > 2 ? c[2] : "", 10);
        }
        w.i16(1);
        // the bank tied to the fund account; the password flags per kind (in, out, balance): the fund
        // password out, the bank password in and for the balance, as TradeBook checks them
        w.text(a.bankName, 40).text(a.bankCode, 13).text(a.fundAccount, 13).text("010", 10).text("101", 10);
        answer.answerContent = TradeFrames.text("登录成功", 40);
        return TradeFrames.frame(answer, w.toBytes(), key);
    }
}
