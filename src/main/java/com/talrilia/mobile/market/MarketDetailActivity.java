/*
 * Shows the quotes of one block in a list ordered by change rate. Each load builds a sortlist url
 * from the block, sort field, direction and row count, then fetches it on a background thread. The
 * text goes to a main-thread handler, which strips a wrapper, parses the rows and refills the
 * shared list. Tapping the sort header flips the direction and reloads, and tapping a row opens
 * that stock through UtilTools.
 */
package com.talrilia.mobile.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块详情: all quotes of one block ("block" extra, e.g. 沪市A股 or an industry list), sorted by
 * change rate, highest first; a tap on the header turns the order, a tap on a row opens the stock.
 */
public class MarketDetailActivity extends FragmentActivity {

	/**
	 * The placeholders in order are the block, sort field, direction (0 or 1), row count and
	 * column list.
	 */
	private static final String URL = "http://newsquote.quotes.example/a/sortlist?block=%d&title=%d&commodityid=0"
			+ "&direction=%d&start=0&number=%d&column=%s";
	private static final String COLUMN = "PriceWeight,code,Name,Price,UpDownRate,UpDown,id,excode";
	/** Sort field of the change rate column. */
	private static final int TITLE_UPDOWNRATE = 4;
	private static final int NUMBER = 50;

	private final List<RightModel> rows = new ArrayList<RightModel>();
	private MarketItemAdapter adapter;
	private TextView sortView;
	private int block;
	/** 0 highest first, 1 lowest first. */
	private int direction = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_detail);
		// Block 1 is used when the intent carries no block.
		block = getIntent().getIntExtra("block", 1);
		((TextView) findViewById(R.id.market_detail_title)).setText(getBlockName(block));
		findViewById(R.id.market_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sortView = (TextView) findViewById(R.id.market_detail_sort);
		sortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracting from 1 switches direction between 0 and 1.
				direction = 1 - direction;
				getData();
			}
		});
		ListView list = (ListView) findViewById(R.id.market_detail_list);
		adapter = new MarketItemAdapter(this, rows, R.layout.market_item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UtilTools.startActivity((StockApplication) getApplication(), MarketDetailActivity.this, rows.get(position));
			}
		});
		getData();
	}

	/** The name of a block of UtilTools.blocks, "" for another. */
	static String getBlockName(int block) {
		// UtilTools.blocks and blockNames are read as parallel arrays: the name returned is the
		// one at the index where the id matches.
		for (int i = 0; i < UtilTools.blocks.length; i++) {
			if (UtilTools.blocks[i] == block) {
				return UtilTools.blockNames[i];
			}
		}
		return "";
	}

	private void getData() {
		sortView.setText(direction == 0 ? "涨幅 ↓" : "涨幅 ↑");
		final String url = String.format(URL, block, TITLE_UPDOWNRATE, direction, NUMBER, COLUMN);
		// The fetch runs off the main thread, and the handler, created along with the activity,
		// receives the result on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = HttpUtils.getContent(url);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// A null reply, or one shorter than three characters, is ignored and the list keeps
			// its rows.
			if (result == null || result.length() < 3) {
				return;
			}
			// The first character and the last two are dropped before parsing, so a 20-character
			// reply is cut to its characters 1 to 17.
			List<RightModel> models = parse(result.substring(1, result.length() - 2));
			// rows is the list given to the adapter, so it is refilled in place before notifying.
			rows.clear();
			rows.addAll(models);
			adapter.notifyDataSetChanged();
		}
	};

	/** The rows of a sortlist reply: Data[0] holds one array a row, in COLUMN order. */
	static List<RightModel> parse(String json) {
		List<RightModel> list = new ArrayList<RightModel>();
		try {
			// Each element of Data[0] is an array in COLUMN order (weight, code, name, price,
			// rate, change, id, excode); a failure partway through keeps the rows already parsed.
			JSONArray data = new JSONObject(json).getJSONArray("Data").getJSONArray(0);
			for (int i = 0; i < data.length(); i++) {
				JSONArray a = data.getJSONArray(i);
				RightModel m = new RightModel();
				m.setPriceWeight(a.getInt(0));
				m.setCode(a.getString(1));
				m.setName(a.getString(2));
				m.setPrice(a.getInt(3));
				m.setUpDownRate(a.getInt(4));
				m.setUpDown(a.getInt(5));
				m.setId(a.getString(6));
				m.setExcode(a.getString(7));
				m.setIsTab(-1);
				list.add(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
