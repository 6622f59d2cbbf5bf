/*
 * Lists new share subscriptions fetched from XGSG_LIST_URL. setViewsProperty wires up the list and
 * starts the request through OkHttpUtils, giving it the screen's handler. The handler gets the
 * response in msg.obj. parseList turns it into beans, and setList refills the shared list, sets a
 * fresh adapter and shows the empty text when the list is empty. Tapping a row opens
 * XGSG_DetailActivity with that row's stock code.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.stock.Bean_XGSG;
import com.talrilia.mobile.stock.OkHttpUtils;
import com.talrilia.mobile.stock.XGSG_DetailActivity;
import com.talrilia.mobile.stock.XGSG_adapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 新股申购：按申购日期列出新股（发行价、发行量、申购上限、市盈率），点击打开新股详情（XGSG_DetailActivity）。
 */
public class XinGuShenGouActivity extends SystemMenuBasicActivity {

	/** 新股申购列表 */
	public static final String XGSG_LIST_URL = "http://datainfo.stockdata.example/newstock/JsonData/GetNewStockList.ashx";

	private ListView listView;
	private TextView emptyView;
	/**
	 * Shared by the click listener and setList. The same list object is refilled on each response,
	 * so a tap reads the row currently shown.
	 */
	private final ArrayList<Bean_XGSG> list = new ArrayList<Bean_XGSG>();
	private XGSG_adapter adapter;

	/**
	 * msg.obj is cast to String and passed straight to parseList, so a malformed body ends up as
	 * an empty list rather than an error.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setList(parseList((String) msg.obj));
		}
	};

	@Override
	public String setLayoutName() {
		return "xingushengou_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.xgsg_title);
		}
		listView = (ListView) viewHashMapObj.get("xgsgList");
		emptyView = (TextView) viewHashMapObj.get("xgsgEmpty");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(XinGuShenGouActivity.this, XGSG_DetailActivity.class);
				intent.putExtra("code", list.get(position).getFld_Stock_Code());
				startActivity(intent);
			}
		});
		OkHttpUtils.sendResultToHandler(this, XGSG_LIST_URL, handler, 0);
	}

	/** {"newStockList":[{"fld_Stock_Code":...}, ...]}，无法解析时为空列表 */
	static ArrayList<Bean_XGSG> parseList(String json) {
		ArrayList<Bean_XGSG> result = new ArrayList<Bean_XGSG>();
		try {
			// Any failure is swallowed and result stays empty: a body that isn't JSON, a missing
			// "newStockList", or a Gson error.
			String array = new JSONObject(json).getJSONArray("newStockList").toString();
			result.addAll(Arrays.asList(new Gson().fromJson(array, Bean_XGSG[].class)));
		} catch (Exception e) {
		}
		return result;
	}

	private void setList(ArrayList<Bean_XGSG> newList) {
		list.clear();
		list.addAll(newList);
		adapter = new XGSG_adapter(this, list);
		listView.setAdapter(adapter);
		emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
