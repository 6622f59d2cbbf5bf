/*
 * Keeps the locally stored watchlist in step with a remote list service for a logged-in user. Each
 * public call checks the login state, runs its HTTP request on a new thread and posts the response
 * text to a single static handler. The what code picks how the reply is applied: 0 merges server
 * codes into Utility.shareStockRecent, while 1 and 2 clear the pending add or delete record once
 * the server reports state 1. setContext must be called before removeStock, which dereferences
 * mContext directly.
 */
package com.talrilia.mobile.optional;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionalShareSynchronization {
    /**
     * Shared by every static call, and kept until setContext replaces it.
     */
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 服务请求回调handle执行
     */
    private static Handler getServerDataHandler = new Handler() {
        // The handler is built when the class initializes and binds to that thread's looper, so
        // replies are handled there and not on the worker threads that send them. A null or empty
        // reply is dropped before any case runs.
        public void handleMessage(Message msg) {// 获取服务端返回的数据
            String result = (String) msg.obj;
            if (CommonUtils.isNull(result)) {
                return;
            }
            switch (msg.what) {
                case 0://获取自选股内容处理
                    try {
                        JSONObject json = new JSONObject(result);
                        String[] tempSplit = CommonUtils.split(json.getString("innercode"), ",");
                        // Walking backward and inserting at index 0 keeps the server's order at
                        // the front. For example, server "A,B,C" with local [B,D] gives [C,B,D],
                        // then B is skipped, then [A,C,B,D].
                        for (int i = tempSplit.length - 1; i >= 0; i--) {
                            if (!Utility.shareStockRecent.contains(tempSplit[i])) {
                                Utility.shareStockRecent.add(0, tempSplit[i]);
                            }
                        }
                        // The merged list is written back under ZXG_201609.
                        Utility.saveStockRecent(mContext, "ZXG_201609", Utility.getStockRecent(Utility.shareStockRecent));
                    } catch (Exception e) {
                        e.getMessage().toString();
                    }
                    break;
                case 1://添加自选股处理
                    try {
                        JSONObject json = new JSONObject(result);
                        int state = json.getInt("state");
                        if (state == 1) {
                            //如果数据提供方存在记录则清空本地保存的数据
                            Utility.saveStockRecent(mContext, "ADD_ZXG", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://删除自选股处理
                    try {
                        JSONObject json = new JSONObject(result);
                        int state = json.getInt("state");
                        if (state == 1) {
                            Utility.saveStockRecent(mContext, "DEl_ZXG", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 同步自选股
    public static void sycselfStok() {
        // Login means userinfo is present with state 1. isSyn is set after the message is sent,
        // whether or not the request returned anything.
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) { // 判断登陆
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = getServerDataHandler.obtainMessage();
                    String url = "http://mystock.example/2012/rest/getmystocklist.aspx?groupid=0";
                    String requestString = HttpUtils.getStringByUrl(url, "utf-8", "usertoken=" + Utility.userinfo.getUsertoken(), false);
                    msg.obj = requestString;
                    msg.what = 0;
                    getServerDataHandler.sendMessage(msg);
                    Utility.isSyn = true;
                }
            }).start();

        }
    }

    // 将要删除的股票删除
    public static void removeStock(String innercode) {
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) { // 判断登陆
            // Pending deletions are read from the preferences file DEl_ZXG_ZXG under the key
            // DEl_ZXG_ZXG_STR and appended after the new code. For example, new "A" with stored
            // "B" gives "A,B"; with an empty new code, the stored list is sent alone.
            SharedPreferences delSp = mContext.getSharedPreferences("DEl_ZXG_ZXG", Context.MODE_PRIVATE);
            String delOld = delSp.getString("DEl_ZXG_ZXG" + "_STR", "");
            if (!CommonUtils.isNull(delOld)) {
                if (!CommonUtils.isNull(innercode)) {
                    innercode = innercode + "," + delOld;
                } else {
                    innercode = delOld;
                }
            }
            final String innercodeNews = innercode;
            if (!CommonUtils.isNull(innercodeNews)) {
                // The DEl_ZXG record is cleared before the request starts; the joined codes travel
                // only in innercodeNews.
                Utility.saveStockRecent(mContext, "DEl_ZXG", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = getServerDataHandler.obtainMessage();
                        String url = "http://mystock.example/2012/rest/removemystock.aspx?groupid=0&innercode=" + innercodeNews;
                        String requestString = HttpUtils.getStringByUrl(url, "utf-8", "usertoken=" + Utility.userinfo.getUsertoken(), false);
                        msg.obj = requestString;
                        msg.what = 2;
                        getServerDataHandler.sendMessage(msg);
                    }
                }).start();


            }
        }
    }


    // 添加自选股
    public static void addStock(String innercode) {
        // The local list is saved under ZXG_201609 whether or not the user is logged in; only the
        // server call needs a login.
        Utility.saveStockRecent(mContext, "ZXG_201609", Utility.getStockRecent(Utility.shareStockRecent));
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) { // 判断登陆
            final String innercodeNew = innercode;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = getServerDataHandler.obtainMessage();
                    String url = "http://mystock.example/2012/rest/addmystock.aspx?groupid=0&innercode=" + innercodeNew;
                    String requestString = HttpUtils.getStringByUrl(url, "utf-8", "usertoken=" + Utility.userinfo.getUsertoken(), false);
                    Log.i("requestString", "http://mystock.example/2012/rest/addmystock.aspx?groupid=0&innercode=" + innercodeNew);
                    msg.obj = requestString;
                    msg.what = 1;
                    getServerDataHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    // 获取请求参数
    public static String getStockRecent(String sharePreName, Context activity) {
        String innerStr = null;
        // Returns null when the user is not logged in, and otherwise the stored string or an empty
        // one. A non-empty value is also passed to addStock, so this read uploads those codes as a
        // side effect.
        if (Utility.userinfo != null && Utility.userinfo.getState() == 1) { // 判断登陆
            SharedPreferences sp = activity.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
            if (sp != null) {
                innerStr = sp.getString(sharePreName + "_STR", "");
                if (!CommonUtils.isNull(innerStr)) {
                    addStock(innerStr);
                }
            }
        }
        return innerStr;
    }

    // 保存请求参数
    public static void saveStockRecent(Context activity, String shareProName, Boolean isFirst) {
        // Stores the flag under the file name plus _STR; commit writes synchronously. A null
        // isFirst throws on unboxing.
        SharedPreferences sp = activity.getSharedPreferences(shareProName, Context.MODE_PRIVATE);
        sp.edit().putBoolean(shareProName + "_STR", isFirst).commit();
    }

    public static boolean getIsFirst(String sharePreName, Context activity) {
        boolean isFirst = false;
        SharedPreferences sp = activity.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
        if (sp != null) {
            // A key that was never written reads as true.
            isFirst = sp.getBoolean(sharePreName + "_STR", true);
        }
        return isFirst;
    }

}
