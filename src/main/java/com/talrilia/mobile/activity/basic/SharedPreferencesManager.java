/*
 * Keeps the app's small persistent settings in Android SharedPreferences, and each group of
 * settings lives in its own named preferences file. Most methods are static and stand alone: each
 * opens its file, reads one key with a default, or writes one or more keys and commits. The login
 * data is the exception: an instance holds it in fields, and readSharedPreferences fills them from
 * the "user_info" or "mysecurity_info" file. Callers then change them through the setters and must
 * call writeSharedPreferences with the same file name, or the changes stay in memory only. A few
 * readers also copy what they read into static flags on Util, so those flags match the stored
 * value after the read.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The static helpers need no instance; they get their Context either as a parameter or from
 * ResourceManagerUtils.getAppContext(). Only the login fields and their getters, setters and read,
 * write and clear methods depend on an instance, and two instances never share those fields.
 */
public class SharedPreferencesManager {
    /**
     * Used both as the preferences file name and, by the no-argument push methods, next to the key
     * "push_on". The indexed methods share that file and key when the index is 0.
     */
    private static final String PUSH_ON = "news_push";// 是否开启新闻推送
    private static final String PUSH_INITSTATE = "news_push_initState";// 新闻推送初始状态
    /**
     * Holds the pushed-news ID strings. The key is "ids" plus the push type, except that type 0
     * uses plain "ids".
     */
    private static final String preferencesFileNewsPush = "talrilia_newspush";// 记录已推送新闻ID
    private static final String preferencesFileNewsImg = "talrilia_loginImg";// 记录登陆页面大图的版本号
    /**
     * One boolean per widget name, so each widget's key is the name the caller passes in.
     */
    private static final String WIDGETTAG = "widgetTag";// 记录widget添加状态标记
    private static final String WIDGETREFRESH = "widgetRefreshTime";// 记录widget定时刷新时间
    private static final String WIDGETSERVICETAG = "widgetServiceTag";// 记录widget服务添加状态标记
    /**
     * SP_SINA, SP_TENCENT and SP_TALRILIA are the type codes the weibo methods switch on. Only the
     * follow flags and isHaveToken handle SP_TALRILIA; the name and token methods ignore it.
     */
    public static final int SP_SINA = 0;// 新浪微博
    public static final int SP_TENCENT = 1;// 腾讯微博
    public static final int SP_TALRILIA = 2;// 和讯微博
    private static final String preferencesNewsFontSize = "newsFontSize";// 新闻字体的大小
    private static final String SEARCH_NEWSHISTORY = "search_news_history";// 新闻搜索历史
    private static String preferencesFileNameSC = "talrilia_sc";
    private static String preferencesFileUpdateSC = "talrilia_update_sc";// 记录更新换版后，是否第一次登录
    private static String preferencesUserId = "userId";
    private static String preferencesUserDate = "userDate";
    private static String preferencesFirstUse = "firstUse_";
    private static String preferencesNewVersion = "newVersion";
    private static String preferencesfisrtCYH = "clhisFirest"; // 记录常用汇是否第一次
    /**
     * The "+ 0" is joined at compile time, so the file name is the text shown with the digit 0
     * added at its end.
     */
    private static String initPreferencesFile = "talrilia_initPreferencesFile"
            + 0;
    private static String preferencesFileNameWeiboShare = "weibo_share";

    private String preferencesFileName;
    /**
     * These login fields start empty, false or 0, so a new instance that has read nothing acts
     * like a logged-out user. They stay that way if the user_info file does not exist yet.
     */
    private String userName = "";
    /**
     * Holds the plain password while in memory. It is turned into stored form only inside
     * writeSharedPreferences and back inside readSharedPreferences.
     */
    private String password = "";
    private boolean autoLogin = false;
    private long userID = 0;
    private String userToken = "";
    private String snapCookie = "";
    private String stateCookie = "";
    private String session = "";
    private String avatarUrl = "";
    private String mySecurity = "";
    /**
     * No method in this class reads or writes clhTime to preferences; only its getter and setter
     * touch it.
     */
    private long clhTime;// 常用汇新用户点击时间

    /**
     * Loads the instance fields from one of two files, chosen by the trimmed name, so " user_info
     * " matches too. Any other name changes nothing, and a null name throws NullPointerException
     * from trim(). The same method and name are used by writeSharedPreferences and
     * clearSharedPreferences, so one read followed by one write round-trips every field.
     */
    public void readSharedPreferences(String preferencesFileName) {
        if ("user_info".equals(preferencesFileName.trim())) {
            SharedPreferences user = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("user_info", Context.MODE_PRIVATE);
            userName = user.getString("USERNAME", "");
            // decrypt returns "" for an empty stored value and for any decryption failure, so a
            // missing or bad password becomes an empty password, never an exception.
            password = decrypt(user.getString("PASSWORD", ""));
            autoLogin = user.getBoolean("AUTOLOGIN", false);
            userID = user.getLong("USERID", 0);
            userToken = user.getString("USERTOKEN", "");
            snapCookie = user.getString("SNAPCOOKIE", "");
            stateCookie = user.getString("STATECOOKIE", "");
            session = user.getString("SESSION", "");
            avatarUrl = user.getString("AVATARURL", "");
        } else if ("mysecurity_info".equals(preferencesFileName.trim())) {
            // Only MYSECURITY is loaded here; the user_info fields keep whatever values they had.
            SharedPreferences mysecurity = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("mysecurity_info",
                            Context.MODE_PRIVATE);
            mySecurity = mysecurity.getString("MYSECURITY", "");
        }
    }

    /**
     * Does the same as the one-argument overload, but the user_info branch reads through the
     * Context the caller passes. That lets it work where getAppContext() may not be ready. The
     * mysecurity_info branch below still goes through the application context.
     */
    public void readSharedPreferences(String preferencesFileName,
            boolean isPush, Context context) {// 重载方法，用传入的Context读取保存的用户信息
        if ("user_info".equals(preferencesFileName.trim())) {
            SharedPreferences user = context.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            userName = user.getString("USERNAME", "");
            password = decrypt(user.getString("PASSWORD", ""));
            autoLogin = user.getBoolean("AUTOLOGIN", false);
            userID = user.getLong("USERID", 0);
            userToken = user.getString("USERTOKEN", "");
            snapCookie = user.getString("SNAPCOOKIE", "");
            stateCookie = user.getString("STATECOOKIE", "");
            session = user.getString("SESSION", "");
            avatarUrl = user.getString("AVATARURL", "");
        } else if ("mysecurity_info".equals(preferencesFileName.trim())) {
            SharedPreferences mysecurity = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("mysecurity_info",
                            Context.MODE_PRIVATE);
            mySecurity = mysecurity.getString("MYSECURITY", "");
        }
    }

    /**
     * All the PX methods share the "pxphome" file. The selected type is stored as the pair
     * pxid/pxname by writePXType, so readPXId and readPXName return "1" and its matching default
     * name until that first write.
     */
    public static String readPXId() {
        // 类型ID
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getString("pxid", "1");
    }

    /**
     * pxgroup, pxgroup2 and pxgroup3 are three separate int keys with the same default 0. Each is
     * read and written only by its own pair of methods.
     */
    public static int readPXGroup() {
        // 第一次进入分组
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getInt("pxgroup", 0);

    }

    public static void writePXGroup(int group) {
        // 第一次进入分组
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("pxgroup", group);
        editor.commit();
    }

    public static int readPXGroup2() {
        // 返回第二次进入分组的类型
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getInt("pxgroup2", 0);

    }

    public static void writePXGroup2(int group) {
        // 存储第二次进入分组的类型
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("pxgroup2", group);
        editor.commit();
    }

    public static int readPXGroup3() {
        // 返回第三次进入分组的类型
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getInt("pxgroup3", 0);

    }

    public static void writePXGroup3(int group) {
        // 存储第三次进入分组的类型
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("pxgroup3", group);
        editor.commit();
    }

    /**
     * Unlike the other PX readers, this one checks for a null application context and returns "0"
     * then. That is the same value as the missing-key default, so callers cannot tell the two
     * cases apart.
     */
    public static String readPXChiefId() {
        // 上下文不可用时返回默认值
        String chiefId = "0";
        if (ResourceManagerUtils.getAppContext() != null) {
            SharedPreferences sp = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
            chiefId = sp.getString("pxchiefid", "0");
        }
        return chiefId;
    }

    /**
     * pxtime defaults to 0 when it has never been written. It has its own key, so writing it
     * leaves every other pxphome key unchanged.
     */
    public static long readPXTime() {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getLong("pxtime", 0);
    }

    /**
     * pxnopoint defaults to true, so the flag reads as set until writePXNoPoint stores false.
     */
    public static boolean readPXNoPoint() {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getBoolean("pxnopoint", true);
    }

    public static void writePXNoPoint(boolean flg) {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("pxnopoint", flg);
        editor.commit();
    }

    public static void writePXTime(long time) {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("pxtime", time);
        editor.commit();
    }

    public static void writePXChiefId(String id) {
        // 当前条榜ID
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("pxchiefid", id);
        editor.commit();
    }

    public static String readPXName() {
        // 类型名称
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        return sp.getString("pxname", "股票");
    }

    /**
     * Both keys go into one editor and one commit, so the ID and its name are written as a pair.
     */
    public static void writePXType(String id, String name) {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("pxid", id);
        editor.putString("pxname", name);
        editor.commit();
    }

    /**
     * Reverses writePXs, which ends every ID with a comma. String.split drops trailing empty
     * strings, so a stored "3,7," gives [3, 7]. When nothing is stored, "".split(",") gives one
     * empty string, so the list has size 1, not 0.
     */
    public static ArrayList<String> readPXIds() {
        // 分组ID
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        String ids = sp.getString("pxids", "");
        String[] ids_arry = ids.split(",");
        ArrayList<String> ids_list = new ArrayList<String>();
        for (int i = 0; i < ids_arry.length; i++) {
            ids_list.add(ids_arry[i]);
        }
        return ids_list;
    }

    /**
     * Reads from "pxshoucang", not "pxphome". When nothing has been stored, the default gives
     * seven IDs, "1" to "7", which pair by index with the seven default names in readweekNames.
     */
    public static ArrayList<String> readweekIds() {
        // 获取收藏的分组ID
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxshoucang", Context.MODE_PRIVATE);
        String ids = sp.getString("pxids", "1,2,3,4,5,6,7");
        String[] ids_arry = ids.split(",");
        ArrayList<String> ids_list = new ArrayList<String>();
        for (int i = 0; i < ids_arry.length; i++) {
            ids_list.add(ids_arry[i]);
        }
        return ids_list;
    }

    /**
     * Same splitting as readPXIds, so the names line up by index with the IDs only when writePXs
     * was given lists of equal length. An empty store gives a one-element list holding "".
     */
    public static ArrayList<String> readPXNames() {
        // 分组名称
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        String names = sp.getString("pxnames", "");
        String[] name_arry = names.split(",");
        ArrayList<String> names_list = new ArrayList<String>();
        for (int i = 0; i < name_arry.length; i++) {
            names_list.add(name_arry[i]);
        }
        return names_list;
    }

    /**
     * Joins each list into one string with a comma after every item, then saves both strings in
     * one commit. For example, ids [3, 7] become "3,7,". Items must not contain commas, or they
     * split into extra entries on read. A null list throws before anything is committed.
     */
    public static void writePXs(ArrayList<String> ids, ArrayList<String> names) {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxphome", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // 分组ID以逗号拼接保存
        StringBuffer id_sb = new StringBuffer();

        for (int i = 0; i < ids.size(); i++) {
            id_sb.append(ids.get(i)).append(",");
        }
        // The trailing comma is left in on purpose; the readers depend on split dropping it.
        editor.putString("pxids", id_sb.toString());

        StringBuffer name_sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            name_sb.append(names.get(i)).append(",");
        }
        editor.putString("pxnames", name_sb.toString());
        editor.commit();
    }

    public static ArrayList<String> readweekNames() {
        // 获取收藏的分组名称
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxshoucang", Context.MODE_PRIVATE);
        // The seven default names pair with the default IDs "1" to "7" from readweekIds.
        String names = sp.getString("pxnames", "今日,周二,周三,周四,周五,周六,周日");
        String[] name_arry = names.split(",");
        ArrayList<String> names_list = new ArrayList<String>();
        for (int i = 0; i < name_arry.length; i++) {
            names_list.add(name_arry[i]);
        }
        return names_list;
    }

    /**
     * Same format as writePXs, but writes the "pxshoucang" file, which readweekIds and
     * readweekNames read. The pxids and pxnames keys there are separate from the same-named keys
     * in "pxphome".
     */
    public static void writeWeek(ArrayList<String> ids, ArrayList<String> names) {
        SharedPreferences sp = ResourceManagerUtils.getAppContext()
                .getSharedPreferences("pxshoucang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // 分组ID以逗号拼接保存
        StringBuffer id_sb = new StringBuffer();

        for (int i = 0; i < ids.size(); i++) {
            id_sb.append(ids.get(i)).append(",");
        }
        editor.putString("pxids", id_sb.toString());

        StringBuffer name_sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            name_sb.append(names.get(i)).append(",");
        }
        editor.putString("pxnames", name_sb.toString());
        editor.commit();
    }

    /**
     * Saves the instance fields to the file chosen by the trimmed name, using one editor and one
     * synchronous commit for the whole group. Any other name writes nothing.
     */
    public void writeSharedPreferences(String preferencesFileName) {
        if ("user_info".equals(preferencesFileName.trim())) {
            SharedPreferences user = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("user_info", Context.MODE_PRIVATE);
            Editor editor = user.edit();
            editor.putString("USERNAME", userName);
            // The password goes through encrypt. An empty password, or one that fails to encrypt,
            // is stored as "" and later reads back as "".
            editor.putString("PASSWORD", encrypt(password));
            editor.putBoolean("AUTOLOGIN", autoLogin);
            editor.putLong("USERID", userID);
            editor.putString("USERTOKEN", userToken);
            editor.putString("SNAPCOOKIE", snapCookie);
            editor.putString("STATECOOKIE", stateCookie);
            editor.putString("SESSION", session);
            editor.putString("AVATARURL", avatarUrl);
            editor.commit();
        } else if ("mysecurity_info".equals(preferencesFileName.trim())) {
            SharedPreferences mysecurity = ResourceManagerUtils.getAppContext()
                    .getSharedPreferences("mysecurity_info",
                            Context.MODE_PRIVATE);
            Editor editor = mysecurity.edit();
            editor.putString("MYSECURITY", mySecurity);
            editor.commit();
        }
    }

    /**
     * Blanks every user_info field in memory, then writes the blanks through
     * writeSharedPreferences, so the stored file matches the cleared fields. Names other than
     * "user_info", including "mysecurity_info", leave both fields and file untouched.
     */
    public void clearSharedPreferences(String preferencesFileName) {
        if ("user_info".equals(preferencesFileName.trim())) {
            userName = "";
            password = "";
            autoLogin = false;
            userID = 0;
            userToken = "";
            snapCookie = "";
            stateCookie = "";
            session = "";
            avatarUrl = "";
            writeSharedPreferences("user_info");
        }
    }

    /**
     * Returns the version code saved by writeSharedPreferences(Context), or -1 if it was never
     * saved. That lets a caller compare it with Utility.VERSIONCODE to tell a fresh or upgraded
     * install from a repeat start.
     */
    public static int readSharedPreferences(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                preferencesFileUpdateSC, Context.MODE_PRIVATE);
        int sc = user.getInt("sc", -1);
        return sc;
    }

    /**
     * Stores the current Utility.VERSIONCODE, so later calls to readSharedPreferences(Context)
     * return it.
     */
    public static void writeSharedPreferences(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                preferencesFileUpdateSC, Context.MODE_PRIVATE);
        Editor editor = user.edit();
        editor.putInt("sc", Utility.VERSIONCODE);
        editor.commit();
    }

    /**
     * Like the version check above, but it uses its own file and defaults to 0 instead of -1.
     */
    public static int readInitPreferencesFile(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                initPreferencesFile, Context.MODE_PRIVATE);
        int sc = user.getInt("init", 0);
        return sc;
    }

    public static void writeInitPreferencesFile(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                initPreferencesFile, Context.MODE_PRIVATE);
        Editor editor = user.edit();
        editor.putInt("init", Utility.VERSIONCODE);
        editor.commit();
    }

    /**
     * Returns "" until writePreferencesUserId has stored Utility.USERKEY.
     */
    public static String readPreferencesUserId(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserId,
                Context.MODE_PRIVATE);
        String userId = user.getString("userId", "");
        return userId;
    }

    public static void writePreferencesUserId(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserId,
                Context.MODE_PRIVATE);
        Editor editor = user.edit();
        editor.putString("userId", Utility.USERKEY);
        editor.commit();
    }

    /**
     * True only if writeSharedPreferencesUserDate ran on the same calendar day, because the stored
     * string is compared with getCurrentDate(). A value never written ("") never matches.
     */
    public static boolean isTrace(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserDate,
                Context.MODE_PRIVATE);
        String userDate = user.getString("date", "");
        return userDate.equals(getCurrentDate());
    }

    /**
     * Stores today's date string, which makes isTrace return true for the rest of the day.
     */
    public static void writeSharedPreferencesUserDate(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserDate,
                Context.MODE_PRIVATE);
        Editor editor = user.edit();
        editor.putString("date", getCurrentDate());
        editor.commit();
    }

    /**
     * Same same-day check as isTrace, but on its own key "date1", so the two day flags are set
     * independently.
     */
    public static boolean isTrace2(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserDate,
                Context.MODE_PRIVATE);
        String userDate = user.getString("date1", "");
        return userDate.equals(getCurrentDate());
    }

    public static void writeSharedPreferencesUserDate2(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesUserDate,
                Context.MODE_PRIVATE);
        Editor editor = user.edit();
        editor.putString("date1", getCurrentDate());
        editor.commit();
    }

    /**
     * Returns 0 until writePreferencesFirstUse stores 1. No method sets it back to 0.
     */
    public static int readPreferencesFirstUse(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesFirstUse,
                Context.MODE_PRIVATE);
        int fisrtUse_ = user.getInt("fisrtUse_", 0);
        return fisrtUse_;
    }

    /**
     * Same 0-then-1 pattern as the first-use flag, kept in a separate file and key.
     */
    public static int readPreferencesfisrtCYH(Context context) {
        SharedPreferences user = context.getSharedPreferences(preferencesfisrtCYH,
                Context.MODE_PRIVATE);
        int fisrtUse_ = user.getInt("fisrtCYH", 0);
        return fisrtUse_;
    }

    public static void writePreferencesfisrtCYH(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesfisrtCYH,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("fisrtCYH", 1);
        editor.commit();
    }

    public static void writePreferencesFirstUse(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("fisrtUse_", 1);
        editor.commit();
    }

    /**
     * The default is null, not "", so callers must handle null before they compare it with a
     * version name.
     */
    public static String readPreferencesNewVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesNewVersion,
                Context.MODE_PRIVATE);
        String newVerison = sp.getString("newVerison", null);
        return newVerison;
    }

    public static void writePreferencesNewVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesNewVersion,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("newVerison", Utility.VERSIONNAME);
        editor.commit();
    }

    /**
     * The key is "push_on" for index 0 and "push_on" followed by the index otherwise, e.g. index 2
     * gives "push_on2". Index 0 therefore shares a key with the no-argument writeNewsPushFlag.
     */
    public static void writeNewsPushFlag(Context context, int pushIndex,
            boolean isOpenPush) {
        SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON,
                Context.MODE_PRIVATE);
        String fileName = "push_on";
        if (pushIndex != 0)
            fileName += pushIndex;
        pushSf.edit().putBoolean(fileName, isOpenPush).commit();
    }

    public static boolean readNewsPushFlag(Context context, int pushIndex) {
        SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON,
                Context.MODE_PRIVATE);
        String fileName = "push_on";
        if (pushIndex != 0)
            fileName += pushIndex;
        // A missing flag reads as true, so push counts as on until it is stored as false.
        boolean isOpenPush = pushSf.getBoolean(fileName, true);
        return isOpenPush;

    }

    /**
     * Keys are built from "push_initState" in the same way as the push flag. The read default is
     * false, the opposite of the push flag's default.
     */
    public static void writeNewsPushStat(Context context, int pushIndex,
            boolean isPushStateBoo) {
        SharedPreferences pushState = context.getSharedPreferences(
                PUSH_INITSTATE, Context.MODE_PRIVATE);
        String fileName = "push_initState";
        if (pushIndex != 0)
            fileName += pushIndex;
        pushState.edit().putBoolean(fileName, isPushStateBoo).commit();
    }

    public static boolean readNewsPushStat(Context context, int pushIndex) {
        SharedPreferences pushState = context.getSharedPreferences(
                PUSH_INITSTATE, Context.MODE_PRIVATE);
        String fileName = "push_initState";
        if (pushIndex != 0)
            fileName += pushIndex;
        boolean pushStateBoo = pushState.getBoolean(fileName, false);
        return pushStateBoo;
    }

    /**
     * The ID list is stored as one opaque string; the key is "ids" for type 0 and "ids" plus the
     * type otherwise, e.g. "ids1".
     */
    public static void writeNewsPushIDS(Context context, String ids, int pushType) {
        SharedPreferences push = context.getSharedPreferences(
                preferencesFileNewsPush, Context.MODE_PRIVATE);
        String fileName = "ids";
        if (pushType != 0)
            fileName += pushType;
        push.edit().putString(fileName, ids).commit();
    }

    public static String readNewsPushIDS(Context context, int pushType) {
        SharedPreferences push = context.getSharedPreferences(
                preferencesFileNewsPush, Context.MODE_PRIVATE);
        String fileName = "ids";
        if (pushType != 0)
            fileName += pushType;
        String ids = push.getString(fileName, "");
        return ids;
    }

    /**
     * Stores the version number of the login image. readVersionImg returns 0 until it is first
     * written, so any stored version above 0 compares as newer than the default.
     */
    public static void writeVersionImg(Context context, int versionImg) {
        SharedPreferences img = context.getSharedPreferences(
                preferencesFileNewsImg, Context.MODE_PRIVATE);
        img.edit().putInt("versionImg", versionImg).commit();
    }

    public static int readVersionImg(Context context) {
        SharedPreferences img = context.getSharedPreferences(
                preferencesFileNewsImg, Context.MODE_PRIVATE);
        int versionImg = img.getInt("versionImg", 0);
        return versionImg;
    }

    /**
     * Separate from the pushed-news IDs: this file is named "newsIds" and always uses the single
     * key "ids".
     */
    public static void writeNewsIDS(Context context, String ids) {
        SharedPreferences sp = context.getSharedPreferences("newsIds",
                Context.MODE_PRIVATE);
        sp.edit().putString("ids", ids).commit();
    }

    public static String readNewsIDS(Context context) {
        SharedPreferences sp = context.getSharedPreferences("newsIds",
                Context.MODE_PRIVATE);
        String ids = sp.getString("ids", "");
        return ids;

    }

    /**
     * Saves the current value of the static Util.newsTextSize, so it must be set before this call.
     */
    public static void writePreferencesNewsFontSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesNewsFontSize,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("fontSize", Util.newsTextSize);
        editor.commit();
    }

    /**
     * Returns -1 when no size has been saved, which callers can test before applying a saved size.
     */
    public static int readPreferencesNewsFontSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(preferencesNewsFontSize,
                Context.MODE_PRIVATE);
        int fontSize = sp.getInt("fontSize", -1);
        return fontSize;
    }

    /**
     * Returns a boxed Boolean made from a primitive, so the result is never null. A widget name
     * never written reads as false.
     */
    public static Boolean readWidgetTag(Context context, String widgetName) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETTAG,
                Context.MODE_PRIVATE);
        boolean widgetBoo = sp.getBoolean(widgetName, false);
        return widgetBoo;
    }

    /**
     * Each widget name is its own key, so marking one widget does not change any other.
     */
    public static void writeWidgetTag(Context context, boolean widgetBoo,
            String widgetName) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETTAG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(widgetName, widgetBoo);
        editor.commit();
    }

    public static Boolean readWidgetServiceTag(Context context,
            String widgetServiceName) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETSERVICETAG,
                Context.MODE_PRIVATE);
        boolean widgetServiceBoo = sp.getBoolean(widgetServiceName, false);
        return widgetServiceBoo;
    }

    public static void writeWidgetServiceTag(Context context,
            boolean widgetServiceBoo, String widgetServiceName) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETSERVICETAG,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(widgetServiceName, widgetServiceBoo);
        editor.commit();
    }

    /**
     * Returns 15 * 1000 = 15000 when writeWidgetRefresh has never run.
     */
    public static long readWidgetRefresh(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETREFRESH,
                Context.MODE_PRIVATE);
        long widgetRefreshTime = sp.getLong("refreshTime", 15 * 1000);
        return widgetRefreshTime;
    }

    /**
     * Saves the current value of the static Util.widgetRefreshTime.
     */
    public static void writeWidgetRefresh(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WIDGETREFRESH,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("refreshTime", Util.widgetRefreshTime);
        editor.commit();
    }

    /**
     * Only SP_SINA and SP_TENCENT have a key. Any other type skips the switch, and the commit then
     * saves an editor with no changes.
     */
    public static void writeWeiboUserName(Context context, int type,
            String userName) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        Editor editor = read.edit();
        switch (type) {
        case SP_SINA:
            editor.putString("sina_username", userName);
            break;
        case SP_TENCENT:
            editor.putString("tencent_username", userName);
            break;
        }
        editor.commit();
    }

    /**
     * Returns "" both for an unknown type and for a known type with nothing stored.
     */
    public static String readWeiboUserName(Context context, int type) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        String res = "";
        switch (type) {
        case SP_SINA:
            res = read.getString("sina_username", "");
            break;
        case SP_TENCENT:
            res = read.getString("tencent_username", "");
            break;
        }
        return res;
    }

    /**
     * Uses the same token keys as the five-argument overload and clearWeiboShare, so the last
     * write of either overload wins.
     */
    public static void writeWeiboShare(Context context, int type, String token) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        Editor editor = read.edit();
        switch (type) {
        case SP_SINA:
            editor.putString("sina_token", token);
            break;
        case SP_TENCENT:
            editor.putString("tencent_token", token);
            break;
        }
        editor.commit();
    }

    /**
     * Unlike readWeiboUserName, this returns null for a type with no case, and "" for a known type
     * with no stored token.
     */
    public static String readWeiboShare(Context context, int type) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        String token = null;
        switch (type) {
        case SP_SINA:
            token = read.getString("sina_token", "");
            break;
        case SP_TENCENT:
            token = read.getString("tencent_token", "");
            break;
        }
        return token;
    }

    /**
     * Writes "" for both the token and the user name in one commit, so isHaveToken then reports
     * false for that type.
     */
    public static void clearWeiboShare(Context context, int type) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        Editor editor = read.edit();
        switch (type) {
        case SP_SINA:
            editor.putString("sina_token", "");
            editor.putString("sina_username", "");
            break;
        case SP_TENCENT:
            editor.putString("tencent_token", "");
            editor.putString("tencent_username", "");
            break;
        }
        editor.commit();
    }


    /**
     * Kept in its own "weibo_follow" file, and handles all three type codes. Unknown types and
     * missing keys both read as false.
     */
    public static boolean readWeiboDoFollow(Context context, int type) {
        SharedPreferences read = context.getSharedPreferences("weibo_follow",
                Context.MODE_PRIVATE);
        boolean isAutoFollow = false;
        switch (type) {
        case SP_SINA:
            isAutoFollow = read.getBoolean("sina", false);
            break;
        case SP_TENCENT:
            isAutoFollow = read.getBoolean("tencent", false);
            break;
        case SP_TALRILIA:
            isAutoFollow = read.getBoolean("talrilia", false);
            break;
        }
        return isAutoFollow;
    }

    public static void writeWeiboDoFollow(Context context, int type,
            boolean isFollow) {
        SharedPreferences read = context.getSharedPreferences("weibo_follow",
                Context.MODE_PRIVATE);
        Editor editor = read.edit();
        switch (type) {
        case SP_SINA:
            editor.putBoolean("sina", isFollow);
            break;
        case SP_TENCENT:
            editor.putBoolean("tencent", isFollow);
            break;
        case SP_TALRILIA:
            editor.putBoolean("talrilia", isFollow);
            break;
        }
        editor.commit();
    }

    /**
     * Writes the token under the same key as the three-argument writeWeiboShare. uid and
     * expiresTime are not put into the editor.
     */
    public static void writeWeiboShare(Context context, int type, String token,
            long uid, long expiresTime) {
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        Editor editor = read.edit();
        switch (type) {
        case SP_SINA:
            editor.putString("sina_token", token);
            break;
        case SP_TENCENT:
            editor.putString("tencent_token", token);
            break;
        }
        editor.commit();
    }

    /**
     * For the first two types the token comes from the weibo_share file. For SP_TALRILIA it comes
     * from Utility.userinfo in memory, and a null userinfo leaves the token null.
     * TextUtils.isEmpty treats both null and "" as empty, so an unknown type also gives false.
     */
    public static boolean isHaveToken(Context context, int type) {
        boolean have = false;
        SharedPreferences read = context.getSharedPreferences(
                preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
        String token = null;
        switch (type) {
        case SP_SINA:
            token = read.getString("sina_token", "");
            break;
        case SP_TENCENT:
            token = read.getString("tencent_token", "");
            break;
        case SP_TALRILIA:
            if (Utility.userinfo != null) {
                token = Utility.userinfo.getUsertoken();
            }
            break;
        }
        have = !TextUtils.isEmpty(token);
        return have;
    }

    /**
     * Turns an empty or null password into "" without calling SimpleCrypto. If encryption throws,
     * the exception is swallowed and "" is returned, so writeSharedPreferences never fails on the
     * password.
     */
    private String encrypt(String password) {
        String encryptingCode = "";
        if (!TextUtils.isEmpty(password)) {
            try {
                encryptingCode = SimpleCrypto.encrypt("a", password);
            } catch (Exception e) {
            }
        }
        return encryptingCode;
    }

    /**
     * The check uses "".equals, so null passes on to SimpleCrypto.decrypt. Both call sites pass a
     * getString result with "" as default, though, so the stored value is never null there. Any
     * decryption exception gives "".
     */
    private String decrypt(String password) {
        String decryptingCode = "";
        if (!"".equals(password)) {
            try {
                decryptingCode = SimpleCrypto.decrypt("a", password);
            } catch (Exception e) {
            }
        }
        return decryptingCode;
    }

    /**
     * Percent-encodes just '#' and '+' for use in a request. For example, "a+b#" becomes
     * "a%2Bb%23", and other characters stay as they are. A null password throws
     * NullPointerException at contains.
     */
    public static String passwordFormat(String password) {
        String formatPassword = password;
        if (formatPassword.contains("#")) {
            formatPassword = formatPassword.replaceAll("#", "%23");
        }
        if (formatPassword.contains("+")) {
            // replaceAll takes a regex, and a bare "+" is a quantifier, so the character class
            // "[+]" is needed to match the literal plus sign.
            formatPassword = formatPassword.replaceAll("[+]", "%2B");
        }
        return formatPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getSnapCookie() {
        return snapCookie;
    }

    public void setSnapCookie(String snapCookie) {
        this.snapCookie = snapCookie;
    }

    public String getStateCookie() {
        return stateCookie;
    }

    public void setStateCookie(String stateCookie) {
        this.stateCookie = stateCookie;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMySecurity() {
        return mySecurity;
    }

    public void setMySecurity(String mySecurity) {
        this.mySecurity = mySecurity;
    }

    public long getClhTime() {
        return clhTime;
    }

    public void setClhTime(long clhTime) {
        this.clhTime = clhTime;
    }

    /**
     * Builds a day stamp by joining year, month and day with no separators or zero padding.
     * Calendar.MONTH counts from 0, so a year Y with MONTH 2 and DATE 5 gives Y followed by "25".
     * The callers only compare this string with one saved earlier by the same method, so it only
     * needs to stay the same within a day.
     */
    private static String getCurrentDate() {
        StringBuffer date = new StringBuffer();
        Calendar c = Calendar.getInstance();
        String year = Integer.toString(c.get(Calendar.YEAR));
        String month = Integer.toString(c.get(Calendar.MONTH));
        String day = Integer.toString(c.get(Calendar.DATE));
        date.append(year).append(month).append(day);
        return date.toString().trim();
    }

    /**
     * 记录用户是否开启语音预警
     * 
     * @param context
     */
    public static void writeVoicePushFlag(Context context) {
        // Saves the current static Util.isVoicePush, so callers set that flag first and then call
        // this method.
        SharedPreferences pushSf = context.getSharedPreferences("voice_push",
                Context.MODE_PRIVATE);
        pushSf.edit().putBoolean("voice_push", Util.isVoicePush).commit();

    }

    /**
     * 读取用户是否开启语音预警
     * 
     * @param context
     */
    public static boolean readVoicePushFlag(Context context) {
        // Besides returning it, this assigns the stored value, default true, to Util.isVoicePush,
        // so the static flag matches storage after every read.
        Util.isVoicePush = context.getSharedPreferences("voice_push",
                Context.MODE_PRIVATE).getBoolean("voice_push", true);
        return Util.isVoicePush;

    }

    /**
     * 记录用户是否开启新闻推送
     * 
     * @param context
     */
    public static void writeNewsPushFlag(Context context) {
        // Writes Util.isOpenPush under "push_on" in the PUSH_ON file. That is the same key
        // readNewsPushFlag(context, 0) reads.
        SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON,
                Context.MODE_PRIVATE);
        pushSf.edit().putBoolean("push_on", Util.isOpenPush).commit();

    }

    /**
     * 读取用户是否开启新闻推送
     * 
     * @param context
     */
    public static boolean readNewsPushFlag(Context context) {
        // Also copies the stored flag, default true, into Util.isOpenPush as a side effect of
        // reading.
        Util.isOpenPush = context.getSharedPreferences(PUSH_ON,
                Context.MODE_PRIVATE).getBoolean("push_on", true);
        return Util.isOpenPush;

    }

    /**
     * The whole history is one caller-formatted string. It is stored under a key equal to the file
     * name and replaces any earlier value.
     */
    public static void writeSearch(Context context, String history) {
        SharedPreferences preferences = context.getSharedPreferences(
                SEARCH_NEWSHISTORY, Context.MODE_PRIVATE);
        preferences.edit().putString(SEARCH_NEWSHISTORY, history).commit();
    }

    /**
     * Returns "" when no news search history has been saved.
     */
    public static String readSearch(Context context) {
        String history = context.getSharedPreferences(SEARCH_NEWSHISTORY,
                Context.MODE_PRIVATE).getString(SEARCH_NEWSHISTORY, "");
        return history;
    }
    private static final String SEARCH_STOCK_HISTORY = "search_stock_history";// 搜索历史
    /**
     * Works like the news search history but uses its own file and key, so news and stock
     * histories never overwrite each other.
     */
    public static void writeStockSearchHistory(Context context, String history) {
        SharedPreferences preferences = context.getSharedPreferences(
                SEARCH_STOCK_HISTORY, Context.MODE_PRIVATE);
        preferences.edit().putString(SEARCH_STOCK_HISTORY, history).commit();
    }

    /**
     * Returns "" when no stock search history has been saved, which callers can treat as an empty
     * history.
     */
    public static String readStockSearchHistory(Context context) {
        String history = context.getSharedPreferences(SEARCH_STOCK_HISTORY,
                Context.MODE_PRIVATE).getString(SEARCH_STOCK_HISTORY, "");
        return history;
    }


}
