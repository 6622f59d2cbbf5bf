/*
 * Keeps one process-wide list of alert strings, newest first, and persists it to SharedPreferences
 * as a single comma-joined string. readAlertInfo replaces the list contents with the stored
 * entries, and saveAlertInfo writes the current list back. Alerts added between a read and a save
 * are stored only once save runs. All state is static, shared by every caller in the process.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class AlertInfoManager {
    
    private static final String AlertInfo_SAVE="alertInfo_save";

    /**
     * setAlertInfoList swaps in the caller's list itself. Later adds, reads and saves then act on
     * that list, and readAlertInfo clears it.
     */
    private static List<String> alertInfoList = new ArrayList<String>();
    
    /**
     * 注：保存方式先进先出
     * @param alertInfo
     */
    public static void addAlertInfo(String alertInfo){
        int listSize = alertInfoList.size();
        // At 100 or more entries, the last and oldest one is removed before the new one goes to
        // index 0, so the size does not change. For example, at size 100, index 99 is dropped and
        // the new alert becomes index 0. A list under 100 grows by one.
        if(listSize >= 100){
            alertInfoList.remove(listSize-1);
        }
        alertInfoList.add(0,alertInfo);
    }
    
    public static void setAlertInfoList(List<String> alertInfoList) {
        AlertInfoManager.alertInfoList = alertInfoList;
    }
    
    public static List<String> getAlertInfoList(){
        return alertInfoList;
    }
    
    /**
     * Joins entries with commas and no trailing comma. An entry must contain no comma to come back
     * unchanged, since initList splits on every comma.
     */
    private static String getAlertInfoStr(){
        StringBuffer sb = new StringBuffer();
        int listSize = alertInfoList.size();
        for(int index=0;index<listSize;index++){
            sb.append(alertInfoList.get(index));
            if(index != listSize -1){
                sb.append(",");
            }
        }
        return sb.toString();
    }
    
    private static void initList(String infoStr){
        alertInfoList.clear();
        // Null or empty stored text leaves the list empty. String.split drops trailing empty
        // strings, so empty entries at the end vanish while those in the middle remain.
        if(infoStr != null && !"".equals(infoStr)){
            String[] infoStrs = infoStr.split(",");
            int strSize = infoStrs.length;
            for(int index=0;index<strSize;index++){
                alertInfoList.add(infoStrs[index]);
            }
        }
    }
    
    public static void saveAlertInfo(Context context){
        // The preferences file and the key inside it share one name.
        SharedPreferences sp = context.getSharedPreferences(AlertInfo_SAVE, Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(AlertInfo_SAVE,getAlertInfoStr());
        // commit writes synchronously on the calling thread.
        editor.commit(); 
    }
    
    public static void readAlertInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(AlertInfo_SAVE, Context.MODE_PRIVATE);  
        String tempStr = sp.getString(AlertInfo_SAVE, null);
        initList(tempStr);
    }
}
