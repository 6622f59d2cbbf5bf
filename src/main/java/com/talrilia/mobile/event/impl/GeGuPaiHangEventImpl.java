/*
 * Turns stock-ranking replies for the A, B and ZS request ids into six titled groups of
 * StockDataContext and passes them to the activity. The first element of dataList is taken as JSON
 * text whose "Data" array holds one row array per group. parseData builds the groups,
 * parseGroupData walks the rows of one group, and parse2Stock maps one row's columns onto
 * attribute ids. The progress dialog is closed after every reply, parsed or not.
 */
package com.talrilia.mobile.event.impl;

import android.util.Pair;

import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GeGuPaiHang事件处理类，处理界面跳转或者处理上下文初始化工作。
 */
public class GeGuPaiHangEventImpl extends SystemMenuBasicEventImpl {

	GeGuPaiHangActivity activity;

	@Override
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The superclass runs first, before the activity is cached, and on every request id.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
		if (null == activity) {
			activity = (GeGuPaiHangActivity) viewHashMap
					.get("activity");
		}

		if ((requestID == R.string.COMMAND_GGPH_A
				|| requestID == R.string.COMMAND_GGPH_B || requestID == R.string.COMMAND_GGPH_ZS)
				&& !CommonUtils.isEmpty(dataList)) {
			// data can be null when the reply is missing or malformed, and it is passed to setData
			// as is.
			List<Pair<String, List<StockDataContext>>> data = parseData(
					requestID, String.valueOf(dataList.get(0)));
			activity.setData(requestID, isRefresh,
					data);
		}

		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	private List<Pair<String, List<StockDataContext>>> parseData(int requestID,
			String response) {
		// Null is returned for empty text, unparseable JSON, a missing "Data" array, or fewer than
		// six groups.
		List<Pair<String, List<StockDataContext>>> data = null;
		if (CommonUtils.isEmpty(response)) {
			return data;
		}
		JSONArray jArray = null;
		try {
			JSONObject jObject = new JSONObject(response);
			jArray = jObject.getJSONArray("Data");
		} catch (JSONException e) {
		}

		if (null == jArray || jArray.length() < 6) {
			return data;
		}

		// A failure while building any group ends parsing quietly; for example an error in group 3
		// returns only the first three titled groups.
		data = new ArrayList<Pair<String, List<StockDataContext>>>();
		try {
			List<StockDataContext> group = parseGroupData(requestID, 0,
					jArray.getJSONArray(0));
			data.add(Pair.create("今日涨幅排名", group));

			group = parseGroupData(requestID, 1, jArray.getJSONArray(1));
			data.add(Pair.create("今日跌幅排名", group));

			group = parseGroupData(requestID, 2, jArray.getJSONArray(2));
			data.add(Pair.create("5分钟涨速排名", group));

			group = parseGroupData(requestID, 3, jArray.getJSONArray(3));
			data.add(Pair.create("5分钟跌速排名", group));

			group = parseGroupData(requestID, 4, jArray.getJSONArray(4));
			data.add(Pair.create("今日振幅排名", group));

			group = parseGroupData(requestID, 5, jArray.getJSONArray(5));
			data.add(Pair.create("今日量比排名", group));
		} catch (Exception e) {

		}
		return data;
	}

	private List<StockDataContext> parseGroupData(int requestID, int index,
			JSONArray jArray) throws JSONException {
		// Rows that parse2Stock rejects are skipped, while a row that is not an array throws up to
		// parseData.
		List<StockDataContext> group = new ArrayList<StockDataContext>();
		int len = jArray.length();
		if (len > 0) {
			for (int ii = 0; ii < len; ii++) {
				JSONArray jTmp = jArray.getJSONArray(ii);
				StockDataContext sdc = parse2Stock(requestID, index, jTmp);
				if (null != sdc) {
					group.add(sdc);
				}
			}
		}
		return group;
	}

	private StockDataContext parse2Stock(int requestID, int index,
			JSONArray jArray) {
		// A row must have at least eight elements, though only columns 0 to 6 are read.
		if (jArray.length() <= 7) {
			return null;
		}

		StockDataContext sdc = new StockDataContext();

		sdc.setAttributeByID(3,
				JSONUtils.getValue(jArray, 0));
		sdc.setAttributeByID(4,
				JSONUtils.getValue(jArray, 1));
		sdc.setAttributeByID(1,
				JSONUtils.getValue(jArray, 2));
		sdc.setAttributeByID(5,
				JSONUtils.getValue(jArray, 3));
		// 第5列的含义随分组而定
		if (index == 0 || index == 1) {
			sdc.setAttributeByID(7,
					JSONUtils.getValue(jArray, 4));
		} else if (index == 2 || index == 3) {
			sdc.setAttributeByID(18,
					JSONUtils.getValue(jArray, 4));
		} else if (index == 4) {
			sdc.setAttributeByID(19,
					JSONUtils.getValue(jArray, 4));
		} else if (index == 5) {
			sdc.setAttributeByID(17,
					JSONUtils.getValue(jArray, 4));
		}
		// Columns 5 and 6 fill the same attribute ids in every group.
		sdc.setAttributeByID(6,
				JSONUtils.getValue(jArray, 5));
		sdc.setAttributeByID(65,
				JSONUtils.getValue(jArray, 6));

		// Attribute 2 tags the market by request id with "1", "2" or "4"; these are the only three
		// ids that reach this method.
		if (requestID == R.string.COMMAND_GGPH_A) {
			sdc.setAttributeByID(2, "1");
		} else if (requestID == R.string.COMMAND_GGPH_B) {
			sdc.setAttributeByID(2, "2");
		} else if (requestID == R.string.COMMAND_GGPH_ZS) { 
			sdc.setAttributeByID(2, "4");
		}

		return sdc;
	}
}
