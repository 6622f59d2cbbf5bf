/*
 * Turns paged course-list responses into KeChengData lists for a course screen and reports each
 * page, or its failure, back to that screen. Six request ids each map to one JSON array key.
 * checkValid, the switch in getDataList and getKcData all branch on the same id, so a request
 * reads its own key and fills the fields of its own course type. The response context carries the
 * raw JSON, the page index and the page size, from which getPagecount derives the number of pages.
 * Parse errors are swallowed and surface only as a null list, which the handler sends down the
 * error path.
 */
package com.talrilia.mobile.event.impl;

import android.text.TextUtils;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.KeChengData;
import com.talrilia.mobile.acivity.peixun.PXKeChengBasicActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.KeChengResponseContext;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程事件处理
 * 
 */
public class PXKeChengEventImpl {
    private static final String TAG = PXKeChengEventImpl.class.getSimpleName();
    
    /**
     * JSON keys of the course arrays, one per list request; checkValid and getDataList pair each
     * request id with the same key.
     */
    private static final String K_OPENCLASS="openclass";
    private static final String K_LIVECLASS="liveclass";
    private static final String K_LIMITCLASS="limitclass";
    private static final String K_ORDERCLASS="orderclass";
    private static final String K_TEXTCLASS="textclass";
    private static final String K_VIPCLASS="vipclass";
    
    /** 界面 */
    private PXKeChengBasicActivity activity;

    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
            int requestID, int state, ArrayList<?> dataList ,boolean isRefresh) {
        // Filled only on the first call; later calls reuse that screen.
        if (activity == null) {
            activity = (PXKeChengBasicActivity) viewHashMap.get("activity");
        }
        // The six paged course-list requests share this one path.
        if (requestID == R.string.COMMAND_PX_KC_SZZB_GKK
                || requestID == R.string.COMMAND_PX_KC_SZZB_QB
                || requestID == R.string.COMMAND_PX_KC_LLDB_XM
                || requestID == R.string.COMMAND_PX_KC_LLDB_QB
                || requestID == R.string.COMMAND_PX_KC_WZZB_KF
                || requestID == R.string.COMMAND_PX_KC_WZZB_VIP
                ) {
            if (!CommonUtils.isEmpty(dataList)) {
                // The first element carries the raw response together with its page index and page
                // size.
                KeChengResponseContext kcdc=(KeChengResponseContext) dataList.get(0);
                List<KeChengData> ret=getDataList(requestID,kcdc);
                // A null list (bad JSON, missing key or unknown id) and an empty one both go to
                // the error path, along with the raw response text.
                if(ret!=null&&ret.size()>0){
                    int pagecount=getPagecount(requestID,kcdc);
                    activity.setDataList(requestID,kcdc.getPageIndex(),pagecount,ret);
                }else{
                    activity.setDataListError(requestID,kcdc.getPageIndex(),kcdc.getResponse());
                }
                
            }
            // Closed for these list requests even when the list is empty; the user-info branch
            // below leaves the dialog open.
            activity.closeDialog(SystemBasicActivity.Process_Dialog);
        }else if (requestID == R.string.COMMAND_PXUSER) {
            if (!CommonUtils.isEmpty(dataList)) {
                // The first element's text is parsed into a map of user fields.
                activity.setUserInfo(JSONUtils.getMap(String.valueOf(dataList.get(0))));
            }
        }
        
    }

    /**
     * Rounds up the division of the total count by the page size: a count of 25 with size 10 gives
     * 2 + 1 = 3 pages, 20 gives 2 and 0 gives 0. Any exception keeps the default of 1, such as a
     * missing "count", unparseable text, or a page size of zero (ArithmeticException).
     */
    private int  getPagecount(int requestID, KeChengResponseContext kcdc) {
        int pagecount=1;
        try{
            String response=kcdc.getResponse();
            JSONObject jsonObject = new JSONObject(response);
            int totalcount = jsonObject.getInt("count");
            pagecount=totalcount/kcdc.getPageSize()+(totalcount%kcdc.getPageSize()==0?0:1);
        }catch (Exception e){
            
        }
        return pagecount;
    }

    /**
     * Returns null when checkValid rejects the response, when the id has no case, or when any step
     * throws. list is assigned only after the inner getDataList returns, so a failure midway never
     * yields a partial list.
     */
    private List<KeChengData> getDataList(int requestID, KeChengResponseContext kcdc) {
        JSONArray array;
        List<KeChengData> list=null;
        try{
            String response=kcdc.getResponse();
            if(checkValid(requestID, response)){
                JSONObject jsonObject = new JSONObject(response);
                // Each case reads the array under the key that checkValid tested for the same id.
                switch (requestID) {
                    case R.string.COMMAND_PX_KC_SZZB_GKK:
                        array = jsonObject.getJSONArray(K_OPENCLASS);
                        list= getDataList(requestID,array);
                        break;
                    case R.string.COMMAND_PX_KC_SZZB_QB:
                        array = jsonObject.getJSONArray(K_LIVECLASS);
                        list= getDataList(requestID,array);
                        break;
                    case R.string.COMMAND_PX_KC_LLDB_XM:
                        array = jsonObject.getJSONArray(K_LIMITCLASS);
                        list= getDataList(requestID,array);
                        break;
                    case R.string.COMMAND_PX_KC_LLDB_QB:
                        array = jsonObject.getJSONArray(K_ORDERCLASS);
                        list= getDataList(requestID,array);
                        break;
                    case R.string.COMMAND_PX_KC_WZZB_KF:
                        array = jsonObject.getJSONArray(K_TEXTCLASS);
                        list= getDataList(requestID,array);
                        break;
                    case R.string.COMMAND_PX_KC_WZZB_VIP:
                        array = jsonObject.getJSONArray(K_VIPCLASS);
                        list= getDataList(requestID,array);
                        break;
        
                    default:
                        break;
                }
            }
        }catch (Exception e){
            
        }
         
        return list;
    }
    
    /**
     * A quick pre-check that is true only if the response text is non-empty and contains this id's
     * key as a substring anywhere. Passing it does not prove the key exists at the top level; if
     * it doesn't, getJSONArray throws and the caller returns null. Unknown ids give false.
     */
    private boolean checkValid(int requestID, String response) {
        boolean valid=false;
        if(!TextUtils.isEmpty(response)){
            switch (requestID) {
            case R.string.COMMAND_PX_KC_SZZB_GKK:
                valid= response.contains(K_OPENCLASS);
                break;
            case R.string.COMMAND_PX_KC_SZZB_QB:
                valid= response.contains(K_LIVECLASS);
                break;
            case R.string.COMMAND_PX_KC_LLDB_XM:
                valid= response.contains(K_LIMITCLASS);
                break;
            case R.string.COMMAND_PX_KC_LLDB_QB:
                valid= response.contains(K_ORDERCLASS);
                break;
            case R.string.COMMAND_PX_KC_WZZB_KF:
                valid= response.contains(K_TEXTCLASS);
                break;
            case R.string.COMMAND_PX_KC_WZZB_VIP:
                valid= response.contains(K_VIPCLASS);
                break;

            default:
                break;
        }
        }
        return valid;
    }

    /**
     * Builds one KeChengData per array element, in array order. An element that is not an object
     * throws, and the caller then discards the whole list. An empty array gives an empty list,
     * which the handler treats as an error.
     */
    private List<KeChengData> getDataList(int requestID, JSONArray jsonArray) throws Exception {
        int len=jsonArray.length();
        List<KeChengData> ret=new ArrayList<KeChengData>();
        for(int ii=0;ii<len;ii++){
            KeChengData kcd = getKcData(requestID,jsonArray.getJSONObject(ii));
            ret.add(kcd);
        }
         
        return ret;
    }

    /**
     * Copies the fields each course type carries and tags the object with a type string. Live,
     * order and vip courses also take a price, and open courses take nexttime. Limit and order
     * courses take packname and isnew, and limit courses also take id. For an id outside the six,
     * the object comes back with no fields set.
     */
    private KeChengData getKcData(int requestID, JSONObject jsonObj) {
        KeChengData kcd = new KeChengData();
        if (requestID == R.string.COMMAND_PX_KC_SZZB_GKK) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setPlaystatus(JSONUtils.getValue(jsonObj, "playstatus"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            kcd.setTime(JSONUtils.getValue(jsonObj, "time"));
            kcd.setNexttime(JSONUtils.getValue(jsonObj, "nexttime"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("open");
        }else if (requestID == R.string.COMMAND_PX_KC_SZZB_QB) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setPlaystatus(JSONUtils.getValue(jsonObj, "playstatus"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            kcd.setTime(JSONUtils.getValue(jsonObj, "time"));
            kcd.setPrice(JSONUtils.getValue(jsonObj, "price"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("live");
        }else if (requestID == R.string.COMMAND_PX_KC_LLDB_XM) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setPackname(JSONUtils.getValue(jsonObj, "packname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            // The isnew value is stored through setNewKcFlag.
            kcd.setNewKcFlag(JSONUtils.getValue(jsonObj, "isnew"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setId(JSONUtils.getValue(jsonObj, "id"));
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("limit");
        }else if (requestID == R.string.COMMAND_PX_KC_LLDB_QB) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setPackname(JSONUtils.getValue(jsonObj, "packname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            kcd.setPrice(JSONUtils.getValue(jsonObj, "price"));
            kcd.setNewKcFlag(JSONUtils.getValue(jsonObj, "isnew"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("order");
        }else if (requestID == R.string.COMMAND_PX_KC_WZZB_KF) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("text");
        }else if (requestID == R.string.COMMAND_PX_KC_WZZB_VIP) {
            kcd.setClassid(JSONUtils.getValue(jsonObj, "classid"));
            kcd.setClassname(JSONUtils.getValue(jsonObj, "classname"));
            kcd.setTeacherid(JSONUtils.getValue(jsonObj, "teacherid"));
            kcd.setTeachername(JSONUtils.getValue(jsonObj, "teachername"));
            kcd.setLogourl(JSONUtils.getValue(jsonObj, "logourl"));
            kcd.setJoinnum(JSONUtils.getValue(jsonObj, "joinnum"));
            kcd.setPrice(JSONUtils.getValue(jsonObj, "price"));
            kcd.setProductid(JSONUtils.getValue(jsonObj, "productid"));//-课程套餐ID
            kcd.setPriceid(JSONUtils.getValue(jsonObj, "priceid"));//-课程套餐价格ID
            kcd.setIsover(JSONUtils.getValue(jsonObj, "isover"));//-课程是否讲完
            kcd.setType("vip");
        }
        return kcd;
    }
}
