/*
 * Handles data callbacks for the training favorites screen by branching on requestID to update
 * PXShouCangActivity with week lists, the user account, the chief mentor, favorited course groups
 * or a paged teacher list. The activity is taken from viewHashMap on the first call and kept in a
 * field for later calls. Course data is parsed from JSON into three groups. Their full sizes are
 * saved to shared preferences through checkGroup, then each group is cut to five items and passed
 * to the activity with a section title. A null or empty dataList closes the progress dialog and
 * returns before any branch runs.
 */
package com.talrilia.mobile.event.impl;

import android.util.Pair;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXShouCangActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.entity.PXTeacherData;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.data.resolver.impl.Chiefmentor;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训收藏事件处理
 *
 */
public class PXShouCangEventImpl {

	/**
	 * Set on the first callback only; later calls reuse it even if viewHashMap holds another
	 * activity.
	 */
	private PXShouCangActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
								   int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if(activity==null){
			activity = (PXShouCangActivity)viewHashMap.get("activity");
		}

		// This early return lets every branch below call dataList.get(0) without a size check, and
		// still closes the progress dialog.
		if(dataList==null || dataList.size() == 0){
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}
		if (requestID == R.string.COMMAND_WEEK) {
			// A week response holds two inner lists: ids at index 0 and names at index 1. They are
			// stored on the activity, drawn, then saved to shared preferences.
			ArrayList<ArrayList<String>> listall = (ArrayList<ArrayList<String>>) dataList;
			activity.ids = listall.get(0);
			activity.names=listall.get(1);
			activity.initWeek();
			SharedPreferencesManager.writeWeek(activity.ids, activity.names);
		}
		if (requestID == R.string.COMMAND_USERACCOUNT) {
			UserData userData = (UserData) dataList.get(0);
			activity.setUser(userData);
		}
		if (requestID == R.string.COMMAND_CHIEFMENTOR) {
			// The chief mentor result is copied field by field into a PXTeacherData, because
			// setChiefmentor takes that type.
			Chiefmentor chiefmentor = (Chiefmentor) dataList.get(0);
			PXTeacherData teacher = new PXTeacherData();
			teacher.setId(chiefmentor.getId());
			teacher.setName(chiefmentor.getName());
			teacher.setLogourl(chiefmentor.getLogourl());
			teacher.setIntro(chiefmentor.getIntro());
			teacher.setJoinnum(chiefmentor.getJoinnum());
			activity.setChiefmentor(teacher);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			// This and the teacher branch run only when the request is not the chief mentor
			// request. The closing of the dialog below is in this same branch, so the chief mentor
			// branch above closes the dialog itself.
			if (requestID == R.string.COMMAND_PX_KC_GET) {
				List<Map<String, Object>> importanttList = new ArrayList<Map<String, Object>>();
				if (dataList != null && dataList.size() > 0) {
					// String.valueOf turns a null first element into the text "null", which is
					// reported through setNoClass.
					String response = String.valueOf(dataList.get(0));
					if (response.equals("null")) {
						activity.setNoClass();
					}
					try {
						List<List<Map<String, Object>>> all = new ArrayList<List<Map<String, Object>>>();
						JSONObject jObject = new JSONObject(response);
						// collectclass must hold the open, live and order objects at indexes 0, 1
						// and 2; fewer entries throw a JSONException, which is caught below, and
						// setClass is not called.
						JSONArray jArray = jObject.getJSONArray("collectclass");
						List<Map<String, Object>> openList = JSONUtils.getList(jArray.getJSONObject(0), "open");
						List<Map<String, Object>> liveList = JSONUtils.getList(jArray.getJSONObject(1), "live");
						List<Map<String, Object>> orderList = JSONUtils.getList(jArray.getJSONObject(2), "order");
                        // Runs before trimming, so the stored group sizes are the real counts and
                        // not the five-item display counts.
                        checkGroup(openList,liveList,orderList);

						openList = getFiveList(openList);
						liveList = getFiveList(liveList);
						orderList = getFiveList(orderList);

						// Only non-empty groups get a section, and ret and all grow together so
						// index i in both refers to the same group. For example, open 3, live 0
						// and order 7 give two sections: the 3 open items and the first 5 order
						// items.
						List<Pair<String, List<Map<String, Object>>>> ret = new ArrayList<Pair<String, List<Map<String, Object>>>>();
						if (openList != null && openList.size() > 0){
							ret.add(Pair.create("今日公开课", openList));
							all.add(openList);
						}
						if (liveList != null && liveList.size() > 0) {
							ret.add(Pair.create("今日视频直播课程", liveList));
							all.add(liveList);
						}
						if (orderList != null && orderList.size() > 0) {
							ret.add(Pair.create("理论课程", orderList));
							all.add(orderList);
						}
						activity.setClass(ret, all);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (requestID == R.string.COMMAND_TEACHER) {
				try {
					PXTeacherData ptd = (PXTeacherData) dataList.get(0);
					int pageIndex = ptd.getPageIndex();
					int pageSize = ptd.getPageSize();
					String response = ptd.getResponse();
					// "null" means a truly empty teacher list and "null:1" goes to setEmptyList;
					// any other text is parsed as JSON with myteacher and count.
					if (response.equals("null")) {
						activity.setRealEmptyList();
					} else if (!response.equals("null:1")) {
						ArrayList<PXTeacherData> list = new ArrayList<PXTeacherData>(1);
						JSONObject jObject = new JSONObject(response);
						JSONArray jArray = jObject.getJSONArray("myteacher");
						int count = jObject.getInt("count");
						// Ceiling division gives the page count, e.g. count 23 and pageSize 10
						// give 2 + 1 = 3 pages. A pageSize of 0 throws ArithmeticException, which
						// the JSONException catch does not handle.
						int pagecount = (count / pageSize) + ((count % pageSize) == 0 ? 0 : 1);
						// 生成listview的BULL对象
						for (int i = 0; i < jArray.length(); i++) {
							PXTeacherData teacher = new PXTeacherData();
							JSONObject jo = jArray.getJSONObject(i);
							// Keys missing from an entry leave that field at the PXTeacherData
							// default.
							if (jo.has("id")) {
								teacher.setId(jo.getString("id"));
							}
							if (jo.has("name")) {
								teacher.setName(jo.getString("name"));
							}
							if (jo.has("logourl")) {
								teacher.setLogourl(jo.getString("logourl"));
							}
							if (jo.has("intro")) {
								teacher.setIntro(jo.getString("intro"));
							}
							if (jo.has("joinnum")) {
								teacher.setJoinnum(jo.getString("joinnum"));
							}
							list.add(teacher);
						}
						// 更新列表数据
						activity.setDataList(requestID, pageIndex, pagecount, list);
					} else {
						activity.setEmptyList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached for every request except the chief mentor one, including the week and user
			// account requests.
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * A list longer than five yields a new list of its first five items; otherwise the same list
	 * instance comes back. For example, 8 items give a new list of 5, and 4 items return the input
	 * list itself.
	 */
	private List<Map<String, Object>> getFiveList(List<Map<String, Object>> list){
		List<Map<String, Object>> newlist = new ArrayList<Map<String, Object>>();
		if(list.size()>5){
			for(int i=0;i<5;i++){
				newlist.add(list.get(i));
			}
			return newlist;
		}
		newlist=list;
		return newlist;
	}

	/**
	 * Writes the sizes of the non-empty groups to the three preference slots in open, live, order
	 * order, skipping empty groups and filling unused slots with 0. For example, open 0, live 2
	 * and order 9 store 2, 9, 0. When all three are empty, no case matches and the stored values
	 * stay unchanged.
	 */
	private void checkGroup(List<Map<String, Object>> openList, List<Map<String, Object>> liveList, List<Map<String, Object>> orderList){
		int open = openList.size();
		int live = liveList.size();
		int order = orderList.size();
		if((open>0)&&(live==0)&&(order==0)) {
			SharedPreferencesManager.writePXGroup(open);
			SharedPreferencesManager.writePXGroup2(0);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open==0)&&(live==0)&&(order>0)) {
			SharedPreferencesManager.writePXGroup(order);
			SharedPreferencesManager.writePXGroup2(0);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open==0)&&(live>0)&&(order==0)) {
			SharedPreferencesManager.writePXGroup(live);
			SharedPreferencesManager.writePXGroup2(0);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open==0)&&(live>0)&&(order>0)) {
			SharedPreferencesManager.writePXGroup(live);
			SharedPreferencesManager.writePXGroup2(order);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open>0)&&(live==0)&&(order>0)) {
			SharedPreferencesManager.writePXGroup(open);
			SharedPreferencesManager.writePXGroup2(order);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open>0)&&(live>0)&&(order==0)) {
			SharedPreferencesManager.writePXGroup(open);
			SharedPreferencesManager.writePXGroup2(live);
			SharedPreferencesManager.writePXGroup3(0);
		}
		if((open>0)&&(live>0)&&(order>0)) {
			SharedPreferencesManager.writePXGroup(open);
			SharedPreferencesManager.writePXGroup2(live);
			SharedPreferencesManager.writePXGroup3(order);
		}
	}
}
