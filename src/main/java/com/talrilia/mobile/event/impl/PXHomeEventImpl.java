/*
 * Fills the training home screen from server responses after the base menu handler has seen them.
 * The home-page response sets counts, titles and the visibility of two blocks. The user response
 * supplies the avatar URL and the teacher flag. The type and week responses are stored through
 * SharedPreferencesManager, and the chief-mentor response goes straight to the screen.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXHomeActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.Chiefmentor;
import com.talrilia.mobile.data.resolver.impl.HomePage;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PXHomeEventImpl extends SystemMenuBasicEventImpl {

    /** 培训首页界面 */
    private PXHomeActivity activity;

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
            int requestID, int state, ArrayList<?> dataList ,boolean isRefresh) {
    	// Assigned on every call and before the base call, so the field points at the screen of
    	// the current request.
    	activity = (PXHomeActivity) viewHashMap.get("activity");
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,isRefresh);
        // A null list skips every branch below, and an empty one returns early.
        if (dataList != null ) {//有返回值，表示此次刷新成功
            if(dataList.size()==0){
                return;
            }
            if (requestID==R.string.COMMAND_PXHOMEPAGE){
                HomePage hp=(HomePage)dataList.get(0);
                // The block is shown only when the open value is non-null and not "0"; otherwise
                // it is made INVISIBLE, which keeps its layout space. The member block below
                // follows the same rule with the limit value.
                if(hp.getOpen()!=null&&(hp.getOpen()==null||!hp.getOpen().equals("0"))){
                    activity.ll_pxhome_one_one_one.setVisibility(View.VISIBLE);
                    activity.tv_pxhome_one_two.setText(hp.getOpen()+"");//公开课
                }else{
                    activity.ll_pxhome_one_one_one.setVisibility(View.INVISIBLE);
                }
                activity.tv_pxhome_one_five.setText( hp.getOpentitle()+"");//公开课 --精华课程
                activity.tv_pxhome_one_six.setText( hp.getOpennum()+"");//   观看次数
                if(hp.getLimit()!=null&&(hp.getLimit()==null||!hp.getLimit().equals("0"))){
                    activity.tv_pxhome_one_nine.setText(hp.getLimit()+"");//  会员专享
                    activity.ll_pxhome_one_two_one.setVisibility(View.VISIBLE);//  会员专享
                }else{
                    activity.ll_pxhome_one_two_one.setVisibility(View.INVISIBLE);//  会员专享
                }
                activity.tv_pxhome_one_twelve.setText(hp.getLimittitle()+"");//-- 围观品质
                activity.tv_pxhome_one_thirteen.setText( hp.getLimitnum()+"");//   观看次数
                activity.tv_pxhome_two_one.setText(hp.getTeacher()+"");//  名师汇集
                activity.tv_pxhome_two_four.setText( hp.getTeachertitle()+"");//-- 实力拍档
                activity.tv_pxhome_two_five.setText( hp.getTeachernum()+"");//  关注人数
            }else if (requestID == R.string.COMMAND_PXUSER) {
                String response;
                try {
                    response = String.valueOf(dataList.get(0));
                    JSONObject jObject = new JSONObject(response);
                    String logourl= "";
                    String isteacher= "";
                    if(jObject.has("logourl")){
                        // replace swaps every occurrence of "40" in the URL text for "75", not
                        // just the first one.
                        logourl=jObject.getString("logourl").replace("40", "75");
                    }
                    if(jObject.has("isteacher")){
                        isteacher=jObject.getString("isteacher");
                    }
                    // logourl starts as an empty string, so setLogour is called for every parsed
                    // response, with empty strings for absent keys.
                    if (logourl != null) {
                        activity.setLogour(isteacher,logourl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }  if (requestID == R.string.COMMAND_TYPE) {
                // The whole list is treated as a list of lists, with element 0 holding the ids and
                // element 1 the names. Both are saved, and the global flag marks the types as
                // loaded.
                ArrayList<ArrayList<String>> listall=(ArrayList<ArrayList<String>>) dataList;
                activity.ids=listall.get(0);
                activity.names=listall.get(1);
                SharedPreferencesManager.writePXs(activity.ids, activity.names);
                Utility.isGetType=true;
            }else if (requestID == R.string.COMMAND_WEEK) {
                ArrayList<ArrayList<String>> listall=(ArrayList<ArrayList<String>>) dataList;
                try{  
                    // The week data is written only when both lists are present; any failure is
                    // printed and logged, not rethrown.
                    if(listall.size()>1){
                      SharedPreferencesManager.writeWeek(listall.get(0), listall.get(1));
                    }
                }catch (Exception e){ 
                    e.printStackTrace();
                    DebugLog.printStackTrace(e);
                }
            }else if (requestID == R.string.COMMAND_CHIEFMENTOR) {
                // The first element arrives already built as a Chiefmentor and is handed over
                // unchecked.
                Chiefmentor chiefmentor=(Chiefmentor) dataList.get(0);
                activity.setChiefmentor(chiefmentor);
            }
        }
    }
}
