/*
 * Fetches remote data over HTTP and hands it to the UI through an Android Handler. The URL
 * constants pair with the FLAG_ values that callers pass in, and each flag comes back as
 * Message.what so one handler can tell responses apart. sendResultToHandler checks connectivity,
 * then calls getRequestData on a new thread and posts the raw body string. getInputStream runs on
 * its own thread, parses XML with XmlDataParseImpl and posts the record list. Results are posted
 * only on success; failures are printed and nothing is sent.
 */
package com.talrilia.mobile.stock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description:利用okHttp的get请求方式发送http请求
 *
 */
public class OkHttpUtils {
    /**
     * Shared by all callers and overwritten on each sendResultToHandler call with the latest
     * CheckNetwork result.
     */
    private static boolean       isNetWork;
    public static String         ZSHQ       = "http://wapi.portal.example/Api_getMarketData.cc?flag=hs_market&refresh="
                                                    + "yes";                                              // 获取收益率和最新指数
    public static String         JGJG       = "http://data.tool.portal.example/yanbao/agencyRecommendationStockhInfo?page=1&pagesize=5&orderby=gradetime%20desc"; // 获取机构荐股内容
    public static String         CGNR       = "http://api.match.vip.portal.example/Rank.aspx?methodname=RankListFullIncomeRate"; // 获取收益排行
    public static String         GUANGGAO   = "http://wapi.portal.example/Api_newsXml_v3.cc?appId=2&pid=200000000&pc=6&pn=0"; // 获取滚动广告咨询;
    public static String         TOUGU      = "http://nwapi.portal.example/tougu?appId=2";
    /**
     * These distinct values let the receiving handler route each result by Message.what.
     */
    public static int            FLAG_ZSHQ  = 1;
    public static int            FLAG_JGJG  = 2;
    public static int            FLAG_CGNR  = 3;
    public static int            FLAG_GUANGGAO  = 4;
    public static int            FLAG_TOUGU  = 5;
    /**
     * 判断一个网络状态
     * 
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // 获取系统的网络服务
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing, when there is no active network, or when the
        // network is still connecting rather than fully connected.
        if (connectivity != null) {
            // 获取网络连接的信息
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // 判断网络是否可用
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                // 当前网络是连接的
                return true;
            }
        }
        return false;
    }

    /**
     * 同步方式GET请求数据
     * 
     * @param url
     * @return
     * @throws Exception
     */
    public static String getRequestData(String url) throws Exception {
        // Builds a fresh client on each call, with 5-second connect and read limits. The call
        // blocks, so it must run off the main thread, as it does in sendResultToHandler.
        OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        Response response = mClient.newCall(request).execute();
        // Any non-2xx status becomes an IOException, so callers only ever receive successful
        // bodies.
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return response.body().string();
    }

    /**
     * 在子线程中GET请求xml数据并解析，结果发送给handler
     * 
     * @param url
     * @param mainHandler
     * @param flag
     */
    public static void getInputStream(final String url, final Handler mainHandler, final int flag) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                URL ur;
                try {
                    ur = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) ur.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();

                    // Only status 200 is parsed; any other code ends the thread with no message,
                    // so the handler must cope with never hearing back.
                    if (code == 200) {
                        InputStream in = connection.getInputStream();
                        XmlDataParseImpl bImpl = new XmlDataParseImpl();
                        // msg.obj carries the parsed record list and msg.what carries the caller's
                        // flag; sendMessage queues both on the handler's thread.
                        List<?> list = bImpl.parse(in);
                        Message msg = mainHandler.obtainMessage();
                        msg.obj = list;
                        msg.what = flag;
                        mainHandler.sendMessage(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * 异步方式获取数据
     * 
     * @param context
     * @param url
     * @param mainHandler
     * 
     */
    public static void sendResultToHandler(final Context context, final String url, final Handler mainHandler,
            final int flag) {
        // When CheckNetwork reports no usable network, the method returns without starting a
        // thread or sending anything.
        isNetWork = CheckNetwork(context);
        if (isNetWork) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The message is obtained before the request; if getRequestData throws, it is
                    // never sent and the handler gets nothing for this flag.
                    Message msg = mainHandler.obtainMessage();
                    try {
                        String requestString = getRequestData(url);
                        msg.obj = requestString;
                        msg.what = flag;
                        mainHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 判断网络是否连接
     * 
     * @param context
     * @return
     */
    public static boolean CheckNetwork(Context context) {
        // Unlike isConnected, this uses isAvailable, which can be true before a connection is
        // established; a null active network yields false.
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cwjManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            flag = activeNetworkInfo.isAvailable();
        }
        return flag;
    }

}
