/*
 * setViewsProperty finds the list and empty views, then asks OkHttpUtils to fetch CGNR and deliver
 * the reply to handler. handleMessage takes the reply text from msg.obj. parseRows turns it into
 * display lines, and setRows binds them to the list, showing the empty label when no rows came
 * back.
 */
package com.talrilia.mobile.stock;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 炒股牛人：模拟炒股总收益率排行（首页“牛人推荐”的完整列表）。
 */
public class DJYSActivity extends SystemMenuBasicActivity {

	private ListView listView;
	private TextView emptyView;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setRows(parseRows((String) msg.obj));
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		// Puts this screen's layout name in front of the base layout names, separated by commas.
		return "djys_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.djys_title);
		}
		listView = (ListView) viewHashMapObj.get("djysList");
		emptyView = (TextView) viewHashMapObj.get("djysEmpty");
		OkHttpUtils.sendResultToHandler(this, OkHttpUtils.CGNR, handler, 0);
	}

	/** 每行“名次 用户名 总收益率” */
	static List<String> parseRows(String json) {
		List<String> rows = new ArrayList<String>();
		try {
			// A parse error ends the loop but keeps the rows built so far. A malformed reply gives
			// an empty list, which shows the empty view.
			JSONArray array = new JSONObject(json).getJSONArray("virtualData");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// The rank is the array position plus one, so the first element becomes "1  name
				// rate", with two spaces between the parts.
				rows.add((i + 1) + "  " + item.getString("TalriliaUserName") + "  " + item.getString("FullIncomeRate"));
			}
		} catch (Exception e) {
		}
		return rows;
	}

	private void setRows(List<String> rows) {
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
