/*
 * Shows the money funds of one fund market reply in two side-by-side lists that share a single row
 * list. The reply is fetched once, on a background thread, when the screen is created. The handler
 * converts its MoneyFund array through JiJinFragment.getJiJinDetails and refreshes both adapters.
 */
package com.talrilia.mobile.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.HttpUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 货币基金: every money fund of the fund market reply, name and code on the left, ten-thousand
 * share income, seven-day yield and date on the right.
 */
public class MoneyFundDetailActivity extends FragmentActivity {

	private static final String URL = "http://wapi.market.example/Api_getMarketData.cc?flag=fund_market";

	private final List<RightModel> rows = new ArrayList<RightModel>();
	private MyLeftAdapter leftAdapter;
	private MoneyFundAdapter rightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_fund_detail);
		findViewById(R.id.money_fund_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView left = (ListView) findViewById(R.id.money_fund_left_list);
		ListView right = (ListView) findViewById(R.id.money_fund_right_list);
		leftAdapter = new MyLeftAdapter(this, rows, left, R.layout.layout_left_item1, 3);
		rightAdapter = new MoneyFundAdapter(this, rows, right);
		// Today's month and day, two digits each, are given to the right adapter.
		rightAdapter.setToday(new SimpleDateFormat("MM-dd").format(new Date()));
		left.setAdapter(leftAdapter);
		right.setAdapter(rightAdapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = HttpUtils.getContent(URL);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply, text that is not json, or a missing MoneyFund array throws here and is
			// only logged, leaving both lists as they were.
			try {
				List<RightModel> funds = JiJinFragment.getJiJinDetails(
						new JSONObject((String) msg.obj).getJSONArray("MoneyFund"));
				// Both adapters read the same rows list, so it is refilled in place and each
				// adapter is notified.
				rows.clear();
				rows.addAll(funds);
				leftAdapter.notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
