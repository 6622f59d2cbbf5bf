/*
 * Static access to one private SharedPreferences file named Constant.SP_NAME. init must run first.
 * Until it has run, each getter ignores its default and returns false, -1 or null, and each writer
 * returns false without storing anything.
 */
package com.talrilia.mobile.pushHuaWei;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    private static SharedPreferences sp = null;

    private static Context mContext = null;

    /**
     * Throws NullPointerException if init has not run.
     */
    public static Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public static void init(Context ctx) {
        mContext = ctx;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = ctx.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // With no preferences loaded, false is returned even if defValue is true.
        return (sp != null) ? sp.getBoolean(key, defValue) : false;
    }

    public static int getInt(String key, int defValue) {
        return (sp != null) ? sp.getInt(key, defValue) : -1;
    }

    public static String getString(String key, String defValue) {
        return (sp != null) ? sp.getString(key, defValue) : null;
    }

    public static boolean putBoolean(String key, boolean value) {
        if (null != sp) {
            SharedPreferences.Editor et = sp.edit();
            et.putBoolean(key, value);
            // commit writes synchronously. Its result is ignored, so true only means init had run.
            et.commit();
            return true;
        }
        return false;
    }

    public static boolean putInt(String key, int value) {
        if (null != sp) {
            SharedPreferences.Editor et = sp.edit();
            et.putInt(key, value);
            et.commit();
            return true;
        }
        return false;
    }

    public static boolean putString(String key, String value) {
        if (null != sp) {
            SharedPreferences.Editor et = sp.edit();
            et.putString(key, value);
            et.commit();
            return true;
        }
        return false;
    }

    public static boolean removeKey(String key) {
        if (null != sp) {
            SharedPreferences.Editor et = sp.edit();
            et.remove(key);
            et.commit();
            return true;
        }
        return false;
    }
}
