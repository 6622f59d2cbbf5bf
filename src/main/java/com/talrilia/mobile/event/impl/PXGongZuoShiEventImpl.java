/*
 * Routes server responses for the workroom screen to that screen's update methods, choosing the
 * method by the request id. The screen is read once from the view map under "activity" and kept
 * for later calls. Each non-empty response list is reduced to the text of its first element. The
 * teacher-course response is first parsed into titled groups, and every other response is passed
 * on as raw text. The progress dialog is closed at the end of each call.
 */
package com.talrilia.mobile.event.impl;

import android.util.Pair;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXGongZuoShiActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PXGongZuoShiEventImpl {

    /** 工作室界面 */
    private PXGongZuoShiActivity activity;

    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
            int requestID, int state, ArrayList<?> dataList ,boolean isRefresh) {
        // Only the first call fills the field; later calls reuse that screen even if the map holds
        // a different one.
        if (activity == null) {
            activity = (PXGongZuoShiActivity) viewHashMap.get("activity");
        }
        // Nothing is dispatched for an empty list, but the dialog below is still closed.
        if (!CommonUtils.isEmpty(dataList)) {
            String response=String.valueOf(dataList.get(0));
            if (requestID == R.string.COMMAND_PX_GET_WORKROOM_INFO) {
                activity.updateWorkRoom(requestID,response);
            }else if (requestID == R.string.COMMAND_PX_FOLLOW_TEACHER
                                || requestID == R.string.COMMAND_PX_DISFOLLOW_TEACHER) { 
                        activity.updateTeacherFollowState(requestID,response);
            }else if (requestID == R.string.COMMAND_PX_KC_ADD
                            || requestID == R.string.COMMAND_PX_KC_DEL) {
                activity.updateKcSaveState(requestID,response);
            }else if (requestID == R.string.COMMAND_PX_GET_CHATROOM) {
                activity.updateTeacherChatRooms(requestID,response);
            }else if (requestID == R.string.COMMAND_PX_INSERTMSG_TEXT
                            || requestID == R.string.COMMAND_PX_INSERTMSG_PIC
                            || requestID == R.string.COMMAND_PX_INSERTMSG_VOICE
                            || requestID == R.string.COMMAND_PX_WENDA_TEXT) {
                activity.updateInsertMsgState(requestID,response);
            }else if (requestID == R.string.COMMAND_PX_GET_TEACHER_KC) {
                List<Pair<String,List< Map<String, Object>>>> ret= parseSearchKcRes(response);
                activity.updateTeacherAllKc(requestID,ret);
            }else if (requestID == R.string.COMMAND_PX_USER_CHECK) {
                activity.updateUserCheckState(requestID,response);
            }
        }
        // Runs for every request id, including ids that no branch above matches.
        activity.closeDialog(SystemBasicActivity.Process_Dialog);
    }
    
    
    /**
     *  功能描述:解析老师课程返回结果
     */
    private  List<Pair<String,List< Map<String, Object>>>> parseSearchKcRes(String response){
        List<Pair<String,List< Map<String, Object>>>> ret =null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("teacherclass");
            // The array must hold at least three objects in this fixed order, with the lists under
            // "open", "live" and "order". A shorter array throws JSONException, and the method
            // returns null.
            List<Map<String, Object>>  openList = JSONUtils.getList(jArray.getJSONObject(0),"open");
            List<Map<String, Object>>  liveList = JSONUtils.getList(jArray.getJSONObject(1),"live");
            List<Map<String, Object>>  orderList = JSONUtils.getList(jArray.getJSONObject(2),"order");
            // Created only after all three reads succeed, so a parse failure gives null rather
            // than a partial list.
            ret=new ArrayList<Pair<String,List< Map<String, Object>>>>();
            // Empty groups are left out, each non-empty list being paired with its own fixed title
            // string. For example, if only the live list has items, the result holds a single
            // pair.
            if (!CommonUtils.isEmpty(openList)) {
                ret.add(Pair.create("\u516c\u5f00\u8bfe", openList));
            }
            if (!CommonUtils.isEmpty(liveList)) {
                ret.add(Pair.create("\u89c6\u9891\u76f4\u64ad\u8bfe\u7a0b", liveList));
            }
            if (!CommonUtils.isEmpty(orderList)) {
                ret.add(Pair.create("\u7406\u8bba\u70b9\u64ad\u8bfe\u7a0b", orderList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
